/*
 * Runs this button's saved shell command on a remote host over SSH each time the service is
 * started, and reports the result in toasts. onCreate reads the connection settings from the
 * default shared preferences, using keys ending in N, and sends no widget broadcast. It then
 * starts a background task that calls executeRemoteCommand. That method sets the shared error
 * field and may post the command's output. The task reads error afterwards and posts the success
 * or error toast through handler.
 */
package branoto.HotButton;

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
import java.util.Properties;

public class WidgetButton3 extends Service {

    /**
     * Created in onCreate on the main thread, so runnables posted from the background thread run
     * there, where the toasts are shown.
     */
    private Handler handler;
    String uname, pword, ipserver, cmd, wcolour, authkey, authpw, rootexec, rootpw;
    Boolean authkeycheckbox;
    /**
     * error starts at 0 and only executeRemoteCommand sets it to 1; any other value is shown as a
     * failure.
     */
    int portserver, error, timeout;

    /**
     * Suffix for every per-button key, so "command"+N reads "command3".
     */
    String N="3";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @SuppressWarnings("deprecated")

    @Override
    public void onCreate() {
        handler = new Handler();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WidgetButton3.this);
        cmd = prefs.getString("command"+N,"default");
        ipserver = prefs.getString("serverip"+N,"default");
        String portsrv = prefs.getString("serverport"+N,"22");
        // The port is stored as text: the default "22" parses to 22. A non-numeric value throws
        // here, outside the try below, so no task starts.
        portserver = Integer.parseInt(portsrv);
        uname = prefs.getString("username"+N,"default");
        pword = prefs.getString("password"+N,"default");
        authkey = prefs.getString("authkey"+N,"null");
        authpw = prefs.getString("authpw"+N,"null");
        authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+N,false);
        String timout = prefs.getString("timeout"+N,"10");
        // Also stored as text; the default "10" parses to 10 and is passed unchanged to
        // session.setTimeout.
        timeout =Integer.parseInt(timout);
        Boolean execrootcheckbox = prefs.getBoolean("execrootcheckbox"+N,false);
        rootpw  = prefs.getString("rootpw"+N,"");
        // With root execution on, the command "reboot" is sent as "sudo -S reboot"; otherwise the
        // prefix is empty.
        if (execrootcheckbox == true){
            rootexec=("sudo -S ");
        }else{
            rootexec="";
        }

        try {
            // The SSH work runs off the main thread; the Integer passed to execute is never read.
            AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {

                @Override
                protected Void doInBackground(Integer... params) {
                    try {
                        executeRemoteCommand();
                    } catch (Exception e) {

                    }
                    // Checked after executeRemoteCommand returns or throws; a thrown exception
                    // leaves error at 0, so "error!" is posted.
                    if (error ==1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if (error !=1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(), "error!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    return null;
                }
            };
            task.execute(1);
        } catch (Exception e) {
            e.printStackTrace();
            final Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            toast.show();
        }
        stopSelf();
    }

    public void executeRemoteCommand() throws Exception {

        JSch jsch = new JSch();

        // When enabled, the key file in authkey, unlocked with authpw, is added alongside the
        // password set below.
        if (authkeycheckbox == true){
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

        // An exec channel runs one command; the input stream taken from it carries that command's
        // output.
        ChannelExec channelssh = (ChannelExec) session
                .openChannel("exec");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);

        InputStream in = channelssh.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        final StringBuilder stringBuilder = new StringBuilder();
        channelssh.setCommand(rootexec + cmd);
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            stdin.close();
        }


        String line;
        // Reads until the remote side closes the output; each line gets a newline, so "a" then "b"
        // builds "a\nb\n".
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        // Reached only when the whole output was read without an exception, marking success.
        error=1;
        channelssh.disconnect();
        // This key has no N suffix, so one setting controls output toasts for every button.
        Boolean widgetfeedback = PreferenceManager.getDefaultSharedPreferences(WidgetButton3.this).getBoolean("widgetfeedback",false);

        if (widgetfeedback == true){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Queued before the success toast, which is posted only after this method
                    // returns.
                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            session.disconnect();
        }
    }
}
