/*
 * Runs one stored shell command over SSH for widget slot 29 each time the service is created, then
 * reports the outcome with toasts. onCreate broadcasts a widget update to AppWidget1, loads this
 * slot's host, login and command settings into fields, and hands executeRemoteCommand to a
 * background AsyncTask. executeRemoteCommand opens a JSch session, runs the command on an exec
 * channel and reads its output to the end before setting error to 1. The task then posts a success
 * or error toast through the handler built on the main thread, so the fields must be filled before
 * execute is called.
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

public class WidgetButton29 extends Service {
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * suffix added to every preference key read below, so this service reads "command29",
     * "serverip29" and so on.
     */
    String widgetNumber = "29";
    private Handler handler;
    /**
     * stays 0 until executeRemoteCommand has read the whole output; any earlier exception leaves
     * it at 0 and the error toast is shown.
     */
    int error;
    String cmd;
    /**
     * rootexec is either "sudo -S " or empty and goes in front of cmd; when it is empty, nothing
     * is written to the command's input.
     */
    String rootexec, rootpw;
    String ipserver;
    int portserver;
    String uname;
    String pword;
    String authkey;
    String authpw;
    String wcolour;
    Boolean authkeycheckbox;
    /**
     * passed as is to Session.setTimeout, which JSch reads in milliseconds.
     */
    int timeout;


    public void onCreate() {
        // built on the thread running onCreate, so runnables posted from the background task run
        // back on that thread, where toasts can be shown.
        handler = new Handler();

        Intent intent = new Intent(this, AppWidget1.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName mComponentName = new ComponentName(getApplication(), AppWidget1.class);
        int[] mAppWidgetIds = mAppWidgetManager.getAppWidgetIds(mComponentName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mAppWidgetIds);
        // the same string serves as both the extra's key and its value.
        String keyWidgetColour = "translucentred";
        intent.putExtra(keyWidgetColour, keyWidgetColour);
        sendBroadcast(intent);
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(WidgetButton29.this);
        cmd = sharedPref.getString("command" + widgetNumber, "default");
        ipserver = sharedPref.getString("serverip" + widgetNumber, "default");
        String portsrv = sharedPref.getString("serverport" + widgetNumber, "22");
        // parseInt throws on a non-numeric stored port and that exception leaves onCreate before
        // any task starts; the timeout below behaves the same way.
        portserver = Integer.parseInt(portsrv);
        uname = sharedPref.getString("username" + widgetNumber, "default");
        pword = sharedPref.getString("password" + widgetNumber, "default");
        // the key path and passphrase default to the text "null" but are only used when the key
        // checkbox is set.
        authkey = sharedPref.getString("authkey" + widgetNumber, "null");
        authpw = sharedPref.getString("authpw" + widgetNumber, "null");
        authkeycheckbox = sharedPref.getBoolean("keyauthcheckbox" + widgetNumber, false);
        String timout = sharedPref.getString("timeout" + widgetNumber, "10");
        timeout = Integer.parseInt(timout);
        Boolean rootexecute = sharedPref.getBoolean("execrootcheckbox" + widgetNumber, false);
        rootpw = sharedPref.getString("rootpw" + widgetNumber, "");

        if (rootexecute)
            rootexec = "sudo -S ";
        else
            rootexec = "";


        try {
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        // exceptions are dropped here, so the outcome is reported only through
                        // error.
                        executeRemoteCommand();
                    } catch (Exception ex) {
                    }

                    // the two checks are exclusive, so exactly one result toast is posted per run.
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
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }

        // stopSelf runs as soon as the task is queued, not after it finishes.
        stopSelf();



    }



    public void executeRemoteCommand() throws Exception {
        JSch jsch = new JSch();
        // the password is still set below, so JSch has both the key and the password available.
        if (authkeycheckbox) {
            jsch.addIdentity(authkey, authpw);
        }
        Session session = jsch.getSession(uname, ipserver, portserver);
        session.setPassword(pword);
        Properties prop = new Properties();
        prop.put("StrictHostKeyChecking", "no");

        session.setConfig(prop);
        session.setTimeout(timeout);
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {

        ChannelExec channelssh = (ChannelExec)
                session.openChannel("exec");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);

        InputStream inputStream = channelssh.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        StringBuilder stringBuilder = new StringBuilder();
        // with root on, a stored command such as "uptime" is sent as "sudo -S uptime".
        channelssh.setCommand(rootexec + cmd);
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            // the newline ends the line sudo reads, and closing the stream sends end of input to
            // the command.
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }
        // readLine returns null once the remote side closes its output; every line gets '\n'
        // appended, so output "a\nb" becomes "a\nb\n".
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        // set only after reading completes, so a failure anywhere above leaves it at 0.
        error = 1;

        channelssh.disconnect();


        // this preference key has no slot suffix, so one setting controls the output toast for
        // every widget.
        boolean widgettoast = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widgetfeedback", false);

        if (widgettoast) {
            handler.post(new Runnable() {
                public void run() {
                    final String output = stringBuilder.toString();
                    Toast.makeText(getApplicationContext(), output, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            session.disconnect();
        }
    }

}
