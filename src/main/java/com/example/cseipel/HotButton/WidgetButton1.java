/*
 * Runs one saved shell command over SSH for the button slot whose number is held in N, and reports
 * the result as toasts. onCreate first broadcasts a widget update that asks for the
 * "translucentred" style. It then reads that slot's host, port, user, password, key and command
 * from the default shared preferences into fields. A background AsyncTask calls
 * executeRemoteCommand, which connects, runs the command with an optional "sudo -S " prefix, reads
 * all the output and sets error to 1. The task then posts a success or error toast depending on
 * that field, always through handler so the toast shows on the main thread.
 */
package com.example.cseipel.HotButton;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;
import branoto.HotButton.AppWidget1;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class WidgetButton1 extends Service {
    private Handler handler;

    public WidgetButton1() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Filled from preferences in onCreate before the background task starts, then read by
     * executeRemoteCommand on that task's thread.
     */
    String authpw, wcolour, pword, authkey, ipserver, uname, rootexec, rootpassword, cmd;
    /**
     * Stays 0 unless executeRemoteCommand reads the command's output to its end; 1 is the only
     * value treated as success.
     */
    int error;
    /**
     * Suffix added to every per-button preference key, so "command"+N reads the key "command1".
     */
    String N="1";
    int portserver;
    int timeout;
    Boolean authkeycheckbox;


    @Override
    public void onCreate(){
        // Created on the main thread, so Runnables posted to it from the background thread run on
        // the main thread, where Toast has to be shown.
        handler = new Handler();

        //send intent to change button colour for feedback to the widget
        Intent updateIntent = new Intent(this,AppWidget1.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName componentName = new ComponentName(getApplication(),AppWidget1.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIds);
        String style = "translucentred";
        updateIntent.putExtra(style,style);        // send the button colour
        sendBroadcast(updateIntent);       // Notify the AppWidget to update its contents


        //load ssh key and password prefs
        SharedPreferences sharedPrefscmd = PreferenceManager.getDefaultSharedPreferences(this);
        cmd = sharedPrefscmd.getString("command"+N, "default");
        ipserver = sharedPrefscmd.getString("serverip"+N, "default");
        String portsrv = sharedPrefscmd.getString("serverport"+N, "22");
        // Integer.parseInt throws NumberFormatException on a non-numeric port, and this runs
        // before the try below, so such a value escapes onCreate.
        portserver = Integer.parseInt(portsrv);
        uname = sharedPrefscmd.getString("username"+N, "default");
        pword = sharedPrefscmd.getString("password"+N, "default");
        authkey = sharedPrefscmd.getString("authkey"+N, "null");
        authpw = sharedPrefscmd.getString("authpw"+N, "null");
        authkeycheckbox = sharedPrefscmd.getBoolean("keyauthcheckbox"+N,false);
        String timout = sharedPrefscmd.getString("timeout"+N, "10");
        timeout = Integer.parseInt(timout);

// CHECK IF ROOT CMD
        boolean rootswitch = sharedPrefscmd.getBoolean("execrootcheckbox"+N,false);
        rootpassword = sharedPrefscmd.getString("rootpw"+N,"");
        // The trailing space keeps the prefix apart from the command, so "sudo -S " + "reboot"
        // gives "sudo -S reboot"; a non-empty prefix also turns on the password write in
        // executeRemoteCommand.
        if (rootswitch) {rootexec = "sudo -S ";}
        else {rootexec = "";}

        //run the ssh command
        try {
            // Android does not allow network I/O on the main thread, so the SSH work runs in
            // doInBackground.
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        executeRemoteCommand();
                    } catch (Exception e) {
                        // failure is reported through error below
                    }
                    ;
                    // If connecting or reading threw, error was never set, so this branch is
                    // skipped and the next one posts "error!".
                    if (error == 1) {
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    if (error != 1) {
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "error!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return null;
                }
            }.execute(1);
        } catch (java.lang.Exception ee) {
            ee.printStackTrace();
            final Toast toast2 = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
            toast2.show();
        }
        ;

        // Runs as soon as execute returns; it does not wait for the background task to finish.
        this.stopSelf();
    }



    public void executeRemoteCommand() throws Exception
    {
        JSch jsch = new JSch();

        // The password is still set below, so when the checkbox is on, the key and the password
        // are both offered.
        if (authkeycheckbox==true){ jsch.addIdentity(authkey,authpw);}
        Session session = jsch.getSession(uname, ipserver, portserver);
        session.setPassword(pword);

        Properties prop = new Properties();
        prop.put("StrictHostKeyChecking", "no");
        session.setConfig(prop);
        session.setTimeout(timeout);
        // A failed connect throws here, before the try, so error stays 0.
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {

        // now exec. the command
        ChannelExec channelssh = (ChannelExec) session.openChannel("exec");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);

        // Execute command
        InputStream in = channelssh.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final StringBuilder stringBuilder = new StringBuilder();
        channelssh.setCommand(rootexec+cmd);
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpassword + "\n").getBytes());
            // Closing stdin after the single line tells the command that no more input will
            // follow.
            stdin.close();
        }

        String line;
        // readLine returns null only once the remote side closes the stream, so this blocks until
        // the command ends; the lines "a" and "b" are stored as "a\nb\n".
        while ((line = reader.readLine()) != null)
        {
            stringBuilder.append(line);
            stringBuilder.append('\n');
        }

        // Reached only when nothing above threw; the remote exit status is never read, so any
        // command that runs to completion counts as success.
        error = 1;
        channelssh.disconnect();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This key has no N suffix, so one setting controls output feedback for every button.
        boolean widgettoast = sharedPrefs.getBoolean("widgetfeedback", false);
        if (widgettoast == true) {

            handler.post(new Runnable() {
                public void run() {

                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();

                }
            });
        }

        } finally {
            session.disconnect();
        }
    }

}
