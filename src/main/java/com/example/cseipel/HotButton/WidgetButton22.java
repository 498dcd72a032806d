/*
 * Executes the command saved for button 22 on an SSH server and tells the user how it went through
 * toasts. onCreate sends a widget update with the "translucentred" extra to all AppWidget1
 * instances. It reads this button's connection, login and command settings from keys suffixed
 * "22", then starts an AsyncTask that calls executeRemoteCommand. That method logs in with JSch,
 * runs the command, optionally under sudo -S with the root password written to its input, reads
 * all output and sets error to 1. The task checks error afterwards and posts the matching toast
 * through the Handler made in onCreate.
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

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

//WidgetButton22 - translucentred
public class WidgetButton22 extends Service {

    /** Suffix of the preference keys of this button **/
    String N = "22";
    String cmd;
    String ipserver;
    String uname;
    String pword;
    int portserver;
    String authkey;
    String authpw;
    String wcolour;
    /**
     * Switches on key-file login; when false, authkey and authpw are loaded but never passed to
     * JSch.
     */
    Boolean authkeycheckbox;
    String rootexec, rootpw;
    int error; //error detecting - if 1 - success | otherwise no success
    /**
     * Posts from the background thread land on the thread that ran onCreate, where the toasts are
     * shown.
     */
    private Handler handler;
    int timeout; //timeout ssh connection - default 10

    @Override
    public IBinder onBind(Intent intent) {
        // Null here means nothing can bind; the service only reacts to being started.
        return null;
    }

    @Override
    public void onCreate() {
        // Has to exist before execute below, because the task uses it to post results.
        this.handler = new Handler();
        Intent intent = new Intent(this, AppWidget1.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mgr = AppWidgetManager.getInstance(getApplication());
        ComponentName cn = new ComponentName(getApplication(), AppWidget1.class);
        // The IDs of every AppWidget1 instance go into the broadcast, so all of them receive the
        // update.
        int[] ids = mgr.getAppWidgetIds(cn);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        String translucenttext = "translucentred";
        intent.putExtra(translucenttext, translucenttext);
        sendBroadcast(intent);
        SharedPreferences mSprefs = PreferenceManager.getDefaultSharedPreferences(this);
        cmd = mSprefs.getString("command" + N, "default");
        ipserver = mSprefs.getString("serverip" + N, "default");
        String portsrv = mSprefs.getString("serverport" + N, "22");
        // A port string such as "ssh" makes parseInt throw here, outside the try, so onCreate
        // stops before connecting.
        portserver = Integer.parseInt(portsrv);
        uname = mSprefs.getString("username" + N, "default");
        pword = mSprefs.getString("password" + N, "default");
        authkey = mSprefs.getString("authkey" + N, "null");
        authpw = mSprefs.getString("authpw" + N, "null");
        authkeycheckbox = mSprefs.getBoolean("keyauthcheckbox" + N, false);

        String timout = mSprefs.getString("timeout" + N, "10");
        // Parsed like the port; the number, 10 by default, goes straight to session.setTimeout.
        timeout = Integer.parseInt(timout);

        boolean rootexecute = mSprefs.getBoolean("execrootcheckbox" + N, false);
        rootpw = mSprefs.getString("rootpw" + N, "");

        // With root on, cmd "apt update" is sent as "sudo -S apt update"; the empty string
        // otherwise also skips writing rootpw later.
        if (rootexecute == true){
            rootexec = "sudo -S ";
        } else {
            rootexec = "";
        }

        try {
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        // All exceptions from this call are swallowed, so a failure is seen only
                        // as error still being 0.
                        executeRemoteCommand();
                    } catch (Exception localException) {
                    }
                    if (error == 1){ //error = 1 because successful
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if (error != 1){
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
        // Reached once the task has been handed off; the background task's result is not waited
        // for here.
        stopSelf();
    }

    public void executeRemoteCommand() throws Exception {
        JSch jsch = new JSch();
        if (authkeycheckbox == true) {
            jsch.addIdentity(authkey, authpw);
        }
        Session session = jsch.getSession(uname, ipserver, portserver);
        // Set whatever the login mode, so JSch has the password if the server offers password
        // login.
        session.setPassword(pword);
        Properties config = new Properties();
        // With "no", connect accepts a server even when its host key is not already known.
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        session.setTimeout(timeout); //timout ssh connection
        // Throws on a refused or failed login before the try begins.
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {
        Channel channel = session.openChannel("exec");
        ChannelExec channelssh = (ChannelExec) channel;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);
        InputStream in=channel.getInputStream();
        BufferedReader rd=new BufferedReader(new InputStreamReader(in));
        StringBuilder stringBuilder = new StringBuilder();
        //if root was selected on settings page use sudo -S and root pw given
        channelssh.setCommand(rootexec + cmd);
        // The command starts on the server when the channel connects.
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }
        String line = null;
        // Returns null only when the remote output closes at command exit, so this waits for the
        // command to finish; output "up\n" is stored as "up\n".
        while((line=rd.readLine())!=null) {
            stringBuilder.append(line);
            stringBuilder.append('\n');
        }

        // Marks success only after all output has been read; any earlier throw leaves it at 0.
        error = 1;
        channelssh.disconnect();
        //show the command output if widget feedback is enabled in the settings
        SharedPreferences sharedtoastPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean widgettoast = (sharedtoastPref.getBoolean("widgetfeedback", false));
        if (widgettoast ==true) {
            handler.post(new Runnable() {
                public void run() {
                    // Uses the "widgetfeedback" key with no button suffix, so one setting controls
                    // this output toast for every button.
                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            session.disconnect();
        }
    }
}
