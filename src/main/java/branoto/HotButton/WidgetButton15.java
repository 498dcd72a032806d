/*
 * Runs one preset remote command over SSH each time this service is started, taking every
 * connection setting from default shared preferences under keys ending in N. onCreate broadcasts a
 * widget update, loads the settings into fields, starts executeRemoteCommand on a background
 * AsyncTask and then calls stopSelf without waiting for it. The task reports its outcome only
 * through the error field. Toasts go through a handler made on the main thread, because the work
 * itself runs off that thread.
 */
package branoto.HotButton;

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

public class WidgetButton15 extends Service {

    String wcolour;
    String cmd, ipserver, uname, pword, authkey, authpw, rootexec, rootpw;
    Boolean authkeycheckbox;
    /**
     * error starts at 0, and only executeRemoteCommand sets it to 1, after the command's output
     * has been read to its end.
     */
    int error, timeout, portserver;
    private Handler handler;
    /**
     * Appended to every per-button preference key, so "command"+N reads "command15".
     */
    String N="15";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Built in onCreate on the main thread, so runnables posted from the background task run
        // there, where Toasts can be shown.
        handler = new Handler();

        Intent updateWidgetIntent = new Intent(this, AppWidget1.class); //changes button icon
        updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(this.getApplication()).getAppWidgetIds(new ComponentName(this.getApplication(), AppWidget1.class));
        updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // This local hides the field and serves as both the extra's key and its value.
        String wcolour="translucentred";
        updateWidgetIntent.putExtra(wcolour, wcolour);
        sendBroadcast(updateWidgetIntent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cmd = prefs.getString("command"+N, "default");
        ipserver = prefs.getString("serverip"+N, "default");
        String portsrv=prefs.getString("serverport"+N,"22");
        // A stored port that is not a decimal integer makes parseInt throw out of onCreate before
        // any connection is tried; the timeout is parsed the same way.
        portserver=Integer.parseInt(portsrv);
        uname = prefs.getString("username"+N, "default");
        pword = prefs.getString("password"+N, "default");
        authkey = prefs.getString("authkey"+N, "null");
        authpw = prefs.getString("authpw"+N, "null");
        authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+N, false);
        String timout=prefs.getString("timeout"+N,"10");
        timeout=Integer.parseInt(timout);
        Boolean rootcmd=prefs.getBoolean("execrootcheckbox"+N,false);
        rootpw=prefs.getString("rootpw"+N,"");
        // The prefix is later put in front of the command, so "reboot" becomes "sudo -S reboot".
        if (rootcmd) {rootexec="sudo -S ";} else {rootexec="";}

        try {
            new AsyncTask<Integer, Void, Void>(){
                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        // Any exception is swallowed here and leaves error at 0, which the checks
                        // below turn into the error toast.
                        executeRemoteCommand();
                    }
                    catch (Exception e)
                    {

                    }
                    if (error==1)
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if (error!=1)
                    {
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
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast toast = Toast.makeText(getApplicationContext(),"an error occured!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }

        // Called as soon as execute returns, so the stop is requested while the task may still be
        // connecting.
        stopSelf();
    }

    public void executeRemoteCommand() throws Exception
    {
        JSch jsch = new JSch();

        if (authkeycheckbox) {
            jsch.addIdentity(authkey,authpw);
        }

        Session session = jsch.getSession(uname, ipserver,portserver);
        session.setPassword(pword);

        Properties prop = new Properties();
        prop.put("StrictHostKeyChecking", "no");
        session.setConfig(prop);
        session.setTimeout(timeout);
        // A connect failure throws before the try below, so the finally's disconnect is not
        // reached on that path.
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {

        Channel channel= session.openChannel("exec");
        ChannelExec channelssh = (ChannelExec) channel;

        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);

        InputStream instream = channel.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(instream));
        final StringBuilder stringBuilder = new StringBuilder();

        channelssh.setCommand(rootexec+cmd);
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            // Closing the input after the one password line tells the remote side that no more
            // input follows.
            stdin.close();
        }

        String line;

        // readLine returns null only when the remote side closes the output stream, so this loop
        // waits for the command's output to end; each line gets its newline back.
        while ((line = br.readLine()) != null)
        {
            stringBuilder.append(line);
            stringBuilder.append('\n');
        }
        error=1;
        channel.disconnect();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This key has no N suffix, so one setting controls output feedback for every button.
        Boolean feedback=prefs.getBoolean("widgetfeedback",false);
        if (feedback)
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            session.disconnect();
        }
    }

}
