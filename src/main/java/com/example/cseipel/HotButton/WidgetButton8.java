/*
 * Runs one remote command over SSH for this button each time the service is created, with toasts
 * to show whether it worked. onCreate loads the button's connection and command settings from the
 * default shared preferences and adds a sudo prefix when root execution is enabled. It then runs
 * executeRemoteCommand on an AsyncTask worker thread. There a JSch session and exec channel run
 * the command and read its output, and error becomes 1 once that read completes. The worker then
 * posts a success or error toast through a handler created on the main thread.
 */
package com.example.cseipel.HotButton;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class WidgetButton8 extends Service {
    /**
     * Appended to all preference keys; "timeout" + "8" reads "timeout8".
     */
    String N = "8";
    String ipserver;
    int portserver;
    String uname;
    String pword;
    String wcolour;
    String rootexec, rootpw;
    String cmd;
    String authkey;
    String authpw;
    Boolean authkeycheckbox;
    int timeout;
    /**
     * Only set to 1 after the command's output is fully read; any failure leaves it at 0 for the
     * toast check.
     */
    int error;


    /**
     * Built on the main thread in onCreate so runnables posted by the worker, including toasts,
     * run on the main thread.
     */
    private Handler handler;

    /**
     * Binding is refused with null; the service is only started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        handler = new Handler();
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(this);
        cmd = settings.getString("command" + N, "default");
        ipserver = settings.getString("serverip" + N, "default");
        String portsrv = (settings.getString("serverport" + N, "22"));
        // "22" is used when the key is absent and parses to 22; text that is not a number throws
        // NumberFormatException before the task is created, and the timeout parse below does the
        // same.
        portserver = Integer.parseInt(portsrv);
        uname = settings.getString("username" + N, "default");
        pword = settings.getString("password" + N, "default");
        authkey = settings.getString("authkey" + N, "null");
        authpw = settings.getString("authpw" + N, "null");
        authkeycheckbox = settings.getBoolean("keyauthcheckbox" + N, false);
        String timout = (settings.getString("timeout" + N, "10"));
        timeout = Integer.parseInt(timout);
        boolean rootexecute = settings.getBoolean("execrootcheckbox" + N, false);
        rootpw = settings.getString("rootpw" + N, "");

        // When root execution is on, cmd "df -h" is sent as "sudo -S df -h".
        if (rootexecute) {
            rootexec = "sudo -S ";
        } else {
            rootexec = "";
        }

        try {
            // Network calls block, so executeRemoteCommand runs on this worker thread, not the
            // main thread.
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        executeRemoteCommand();
                    } catch (Exception e) {
                    }
                    // The catch above ignores every exception, so a connect, auth or read failure
                    // leaves error at 0 and leads to "error!".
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

        // Called right after the task is queued; the task does not stop when the service does.
        stopSelf();
    }

    public void executeRemoteCommand()
            throws Exception {
        JSch jsch = new JSch();

        // The key file is only added when key login is ticked; the password below is applied
        // either way.
        if (authkeycheckbox) {
            jsch.addIdentity(authkey, authpw);
        }

        Session session = jsch.getSession(uname, ipserver, portserver);
        session.setPassword(pword);
        java.util.Properties prop = new java.util.Properties();
        prop.put("StrictHostKeyChecking", "no");
        session.setConfig(prop);
        session.setTimeout(timeout);
        // Because this connect is outside the try, a connect failure throws before the finally can
        // run.
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {

        ChannelExec channelssh = (ChannelExec)
                session.openChannel("exec");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);
        final InputStream inputStream = channelssh.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new
                InputStreamReader(inputStream));
        final StringBuilder stringBuilder = new StringBuilder();
        String line;
        channelssh.setCommand(rootexec + cmd);

        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }

        // readLine yields null only when the command's output ends, so this loop waits for the
        // command to finish.
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }

            // Reached only after all earlier steps completed without an exception.
            error = 1;

        channelssh.disconnect();
        //toat result check
        Boolean widgettoast = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widgetfeedback", false);
        // Every button reads the same "widgetfeedback" key, so this toggle applies to all of them.
        if (widgettoast) {
            handler.post(new Runnable() {
                public void run() {
                    // This toast is queued ahead of the worker's "successful!" toast because it is
                    // posted before executeRemoteCommand returns.
                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            session.disconnect();
        }
    }
}
