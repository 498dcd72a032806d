/*
 * Runs one SSH command on a remote host, using the settings stored for button 13, each time this
 * Android service is created. onCreate first broadcasts a widget update to every AppWidget1
 * instance. It then copies the connection settings from the default SharedPreferences into fields
 * and starts an AsyncTask whose background thread calls executeRemoteCommand. The fields set in
 * onCreate are the only input to executeRemoteCommand, and the error field is the only way that
 * method reports success back to the task. Toasts are posted through handler so they are shown on
 * the main thread rather than the worker thread.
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

/* this is the background service which is starting the provided ssh command when pressing a button */

public class WidgetButton13 extends Service {

    /**
     * Created in onCreate on the main thread, so runnables posted to it from the background task
     * run on the main thread, where Toast can be shown.
     */
    private Handler handler;
    String wcolour;
    /**
     * Suffix appended to every per-button preference key, so this service reads keys such as
     * "command13" and "serverport13".
     */
    String widgetNumber = "13";
    String cmd;
    String ipserver;
    int portserver;
    int timeout;
    String uname;
    String pword;
    Boolean authkeycheckbox;
    /**
     * Stays 0 on a new instance and is set to 1 only after the command's output has been read to
     * its end; any exception before that point leaves it at 0, which the task reports as "error!".
     */
    int error;
    String authkey;
    String authpw;
    String rootexec, rootpw;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null means no client can bind to it.
        return null;
    }

    public void onCreate() {

        handler = new Handler();

        // we want to call the AppWidget1.java from here so  that we can initiate the change of the background
        Intent intent = new Intent(WidgetButton13.this, AppWidget1.class);
        // The broadcast carries every widget id of AppWidget1 plus an extra whose key and value
        // are both "translucentred". It is sent before any setting is read or any connection is
        // attempted.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName thisWidget = new ComponentName(getApplication(), AppWidget1.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        String colourstring = "translucentred";
        intent.putExtra("translucentred", colourstring);
        sendBroadcast(intent);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        cmd = preferences.getString("command" + widgetNumber, "default");

        //get the IP address last set and use it as the default
        ipserver = preferences.getString("serverip" + widgetNumber, "default");

        //get the port number last set and use it as the default

        String portsrv = preferences.getString("serverport" + widgetNumber, "22");
        // Integer.parseInt runs outside any try, so a stored port that is not a number throws
        // here, before the task starts. A missing key yields "22", which becomes port 22.
        portserver = Integer.parseInt(portsrv);

        //get the username last set and use it as the default
        uname =  preferences.getString("username" + widgetNumber, "default");

        //get the password last set and use it as the default
        pword =  preferences.getString("password" + widgetNumber, "default");

        //get the authentication ssh private key location
        authkey =  preferences.getString("authkey" + widgetNumber, "null");

        //get the authentication ssh private key pw (possile null)
        authpw =  preferences.getString("authpw" + widgetNumber, "null");

        //get the state of the ssh private key authentication checkbox
        authkeycheckbox = preferences.getBoolean("keyauthcheckbox" + widgetNumber, false);

        //get the timeout setting
        String timout = preferences.getString("timeout" + widgetNumber, "10");
        timeout = Integer.parseInt(timout);

        // When this checkbox is set, rootexec becomes "sudo -S " and is prefixed to the command,
        // so "reboot" becomes "sudo -S reboot". rootpw defaults to an empty string.
        boolean rootexck = preferences.getBoolean("execrootcheckbox" + widgetNumber, false);
        rootpw = preferences.getString("rootpw" + widgetNumber, "");
        // check if we have to prepend sudo
        if ( rootexck == true ) {
            rootexec = ("sudo -S ");
        }  else {
            rootexec = "";
        }


        try {
            // The SSH work runs on a background thread because its network calls block. The single
            // argument 1 passed to execute is never read.
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {

                    try {
                        // Exceptions are swallowed here, so the outcome shown to the user depends
                        // only on the error field afterwards.
                        executeRemoteCommand();
                    } catch (Exception ignored) {
                    }
                    if ( error == 1) {
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if ( error != 1) {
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
        // stopSelf is called right after the task is started, not after it finishes. The task
        // keeps using this instance's fields and handler.
        stopSelf();
    }

    /**
     * Builds a JSch session from the fields that onCreate filled in, runs cmd over an exec channel
     * and collects its output. It sets error to 1 once the output ends and throws on any
     * connection or I/O failure.
     */
    public void executeRemoteCommand() throws Exception {// encapsulation of all the sshd stuff
        JSch jsch = new JSch();

        //set the ssh key to use if assigned in settings
        if (authkeycheckbox == true) {
            // Runs only when the key checkbox is set; pword is still set on the session in either
            // case.
            jsch.addIdentity(authkey, authpw);
        }

        //create the session
        Session session = jsch.getSession(uname, ipserver, portserver);
        // enter the password
        session.setPassword(pword);
        //disable the host key checking
        java.util.Properties config = new java.util.Properties();
        // Tells JSch not to check the server's host key against known hosts, so connect does not
        // stop on a host it has not seen.
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        //set the timeout to what the user last has selected
        session.setTimeout(timeout);
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {

        String command = cmd;
        Channel channel=session.openChannel("exec");
        ChannelExec channelssh = (ChannelExec) channel;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);

        // The stream is taken before channelssh.connect, so output produced as soon as the command
        // starts is captured.
        InputStream in = channelssh.getInputStream();


        // read the messages send by server
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;

        channelssh.setCommand(rootexec+command);
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            // Runs only with the sudo prefix. The password and a newline are written, then input
            // is closed, so the remote command sees end of input after the password.
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }


        // Reads until the remote side closes its output. Each line gets '\n', so the lines "a" and
        // "b" become "a\nb\n".
        while((line = reader.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        error = 1;

        channelssh.disconnect();

        /* displays a toast of received text from ssh server*/
        // retrieve the value from the SharedPreferences
        boolean widgettoast = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widgetfeedback", false);
        // "widgetfeedback" has no button suffix, so one setting controls the output toast for
        // every button.
        if (widgettoast==true) { //widgettoast is set to true, we will show a toast for what the servers answers
                handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }

        } finally {
            // Disconnects the session even when opening the channel or reading the output throws.
            session.disconnect();
        }
    }   
}
