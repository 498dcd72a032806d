/*
 * Runs one saved SSH command for button slot 17 and reports the result as a toast. onCreate first
 * asks AppWidget1 to redraw, then loads this slot's host, login, key, timeout and root settings
 * from the default shared preferences into fields. It then starts a background task that calls
 * executeRemoteCommand, which reads those fields. That method sets error to 1 only after the
 * command's output has been read to the end, and the task picks "successful!" or "error!" from
 * that field.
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

public class WidgetButton17  extends Service {
    /**
     * Suffix appended to every per-slot preference key, so for example "command"+N reads
     * "command17".
     */
    String N ="17";
    String cmd;
    String ipserver;
    int portserver;
    String uname;
    String pword;
    String authkey;
    String authpw;
    /**
     * Stays 0 unless executeRemoteCommand finishes reading the output; the background task treats
     * exactly 1 as success.
     */
    int error;
    private Handler handler;
    int timeout;
    Boolean authkeycheckbox;
    String wcolour;
    String rootexec, rootpw;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        handler = new Handler();
        // Asks AppWidget1 to redraw every placed instance by passing all its widget ids, plus a
        // "translucentred" extra whose key and value are the same string.
        Intent intent = new Intent(this, AppWidget1.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(
                        new ComponentName(getApplication(), AppWidget1.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        String style ="translucentred";
        intent.putExtra("translucentred", style);
        sendBroadcast(intent);

        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this);
        cmd = prfs.getString("command"+N,"default");
        ipserver = prfs.getString("serverip"+N,"default");
        String portsrv = prfs.getString("serverport"+N,"22");
        // A missing key gives 22, but a port string that isn't a whole number throws here, before
        // the try below, so no toast is shown for it.
        portserver = Integer.parseInt(portsrv);
        uname = prfs.getString("username"+N,"default");
        pword= prfs.getString("password"+N,"default");
        authkey = prfs.getString("authkey"+N,"null");
        authpw= prfs.getString("authpw"+N,"null");
        authkeycheckbox = prfs.getBoolean("keyauthcheckbox"+N,false);
        String timout = prfs.getString("timeout"+N,"10");
        timeout = Integer.parseInt(timout);

        Boolean rootexecute = prfs.getBoolean("execrootcheckbox"+N,false);
        rootpw = prfs.getString("rootpw"+N,"");
        if (rootexecute) {
            // sudo -S reads the root password, sent on the command's input
            rootexec = "sudo -S ";
        }else {rootexec = "";}


        // Catches only failures while creating or starting the task; anything thrown inside
        // executeRemoteCommand is swallowed in doInBackground and shows up as error staying 0.
        try {
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    try {executeRemoteCommand();
                    } catch (Exception e) {
                    }
                    if (error==1){
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if(error!=1){
                        handler.post(new Runnable() {
                            @Override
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
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            toast.show();
        }
        // Runs as soon as the task is queued, not when it ends, so the remote command may still be
        // running when the service asks to stop.
        stopSelf();
    }

    public void executeRemoteCommand() throws Exception{
        JSch jsch = new JSch();
        if (authkeycheckbox){jsch.addIdentity(authkey, authpw);}
        Session session = jsch.getSession(uname, ipserver, portserver);
        session.setPassword(pword);
        Properties conf = new Properties();
        // With host key checking set to no, connect goes ahead for a host whose key isn't already
        // known.
        conf.put("StrictHostKeyChecking", "no");
        session.setConfig(conf);
        session.setTimeout(timeout);
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {
        ChannelExec channelssh = (ChannelExec)session.openChannel("exec");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);
        InputStream in = channelssh.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder stringBuilder = new StringBuilder();
        channelssh.setCommand(rootexec + cmd);

        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }
        String line;
        // Reads only standard output until the remote side closes it, so this waits for the
        // command to end; lines "a" and "b" build "a\nb\n".
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        // Reached only if connecting, running and reading all went through without an exception.
        error=1;
        channelssh.disconnect();

        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this);
        // This key has no slot suffix, so one setting turns the output toast on or off for every
        // button.
        Boolean widgettoast = prfs.getBoolean("widgetfeedback",false);
        if (widgettoast){
            handler.post(new Runnable() {
                @Override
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
