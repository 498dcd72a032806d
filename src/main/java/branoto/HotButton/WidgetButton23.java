/*
 * Runs one configured SSH command on a remote host when widget button 23 is pressed, as a
 * short-lived started service. onCreate broadcasts a widget update to AppWidget1, loads this
 * button's settings from the default shared preferences into fields, then starts an AsyncTask and
 * stops the service straight away. The task calls executeRemoteCommand on a background thread, and
 * that method reads the fields set in onCreate, so the settings must be loaded before the task
 * starts. The user sees results only as toasts, which are posted through the main-thread Handler.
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

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class WidgetButton23 extends Service {
    // define button propertys without a value for later use

    String ipserver;
    /**
     * Parsed from a string preference in onCreate, because the preference stores the port as text.
     */
    int portserver;
    String uname;
    String pword;
    String authkey;
    String authpw;
    Boolean authkeycheckbox;
    String cmd;
    int timeout;
    /**
     * rootexec is either "sudo -S " or empty. executeRemoteCommand puts it in front of the command
     * and also checks whether it is empty to decide if rootpw is written to the command's input.
     */
    String rootexec, rootpw;
    String wcolour;
    /**
     * Starts at 0 and is set to 1 only when executeRemoteCommand has read the command's output to
     * the end. doInBackground reads it to choose between the success and error toasts.
     */
    int error;
    //the button ID used as suffix for the button specific preference keys
    String N = "23";
    //define handler for use in Asynctask
    private Handler handler;

    /**
     * Returning null means the service cannot be bound, so it only runs when it is started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //in case of button press ...
    @Override
    public void onCreate() {
        // initialise Handler which is used for Toast below (+ running thread within the Asynctask)
        handler = new Handler();
        //update the widget to show red color (= pressed state)
        final Intent awidget1 = new Intent(this, AppWidget1.class);
        awidget1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager awm = AppWidgetManager.getInstance(getApplication());
        ComponentName componentsToUpdate = new ComponentName(getApplication(), AppWidget1.class);
        // The list holds every placed AppWidget1 instance, so the update reaches all of them, not
        // only the one that was pressed.
        int[] ids = awm.getAppWidgetIds(componentsToUpdate);
        awidget1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        String style = "translucentred";
        awidget1.putExtra("translucentred", style);
        sendBroadcast(awidget1);
        //read all settings specific to the button from the shared preferences and place within the properties defined above
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each key is the base name plus N. For example, the command is read from "command23".
        cmd = prefs.getString("command" + N, "default");
        ipserver = prefs.getString("serverip" + N, "default");
        String portsrv = prefs.getString("serverport" + N, "22");
        // A port that is not a number throws NumberFormatException here. This happens before the
        // try block below, so that catch and its toast never see it.
        portserver = Integer.parseInt(portsrv);
        uname = prefs.getString("username" + N, "default");
        pword = prefs.getString("password" + N, "default");
        authkey = prefs.getString("authkey" + N, "null");
        authpw = prefs.getString("authpw" + N, "null");
        authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + N, false);
        String timout = prefs.getString("timeout" + N, "10");
        // Same rule as the port: the timeout is stored as text, so a value such as "10" parses to
        // 10 and anything non-numeric throws here.
        timeout = Integer.parseInt(timout);
        Boolean rootexecute = prefs.getBoolean("execrootcheckbox"+N,false);
        rootpw = prefs.getString("rootpw"+N,"");
        if (rootexecute==true) {
            rootexec = "sudo -S ";

        }else
        {
            rootexec = "";
        }

        try {
            /*
              Asynctask is required: because the wedgit is derived of a service, the service and its action (=this code) is canceled
              if the running task (= excuting command) doesn't finish shortly. So run the SSH connection as async task to prevent that.
             */
            AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... integers) {
                    // execute remote ssh command in a separate non-UI-thread function
                    try {
                        // Any exception from connecting, authenticating or reading is swallowed
                        // here. error then stays 0, so the user gets the "error!" toast instead.
                        executeRemoteCommand();
                    } catch (Exception e) {
                    }
                    //execute toast
                    if (error == 1) {
                        // handler was created in onCreate on the main thread, so the toast is
                        // shown on that thread and not on this background thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // This test is the exact opposite of the one above, so exactly one of the two
                    // toasts is posted.
                    if (error != 1) {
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
            // doInBackground ignores the argument; the task gets all of its inputs from the
            // service's fields.
            task.execute(1);

        } catch (Exception e) {
            e.printStackTrace();
            // This only catches failures while creating or starting the task. Errors inside the
            // background work are handled in doInBackground.
            Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
        // end the service; the background task keeps running on its own
        stopSelf();

    }


    // remote command execution with JSch
    public void executeRemoteCommand() throws Exception {
        // Create a Channel and connect
        JSch jsch = new JSch();
        if (authkeycheckbox==true) {
            // authkey is used as the private key and authpw as its passphrase. The identity is
            // added only when key authentication is checked.
            jsch.addIdentity(authkey, authpw);
        }
        Session session = jsch.getSession(uname, ipserver, portserver); // use unsername, IP address and port number for SSH server
        // The password is set even when a key was added, so JSch has both methods to try.
        session.setPassword(pword); //Password is neccesary if no private key is used
        Properties prop = new Properties(); // populate SSH with properties
        prop.put("StrictHostKeyChecking", "no");
        session.setConfig(prop);
        // The preference value is passed to JSch as it is, without any conversion.
        session.setTimeout(timeout);
        // If connect throws, the exception leaves the method before the try block, so there is no
        // session to disconnect.
        session.connect(); // connect to server with settings defined above
        //the finally closes the connection on every way out, errors included
        try {
        ChannelExec channelssh = (ChannelExec) session.openChannel("exec"); // open channel Exec is needed to run a command
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        channelssh.setOutputStream(baos);
        InputStream inputStream = channelssh.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        // Execute command
        channelssh.setCommand(rootexec+cmd); // add "sudo -S " to the given command to allow sudo commands.
        // The channel must be connected before its input stream can carry the password below.
        channelssh.connect();
        //sudo -S reads the root password from the command's input, which keeps it off the command line
        if (!rootexec.isEmpty()) {
            OutputStream stdin = channelssh.getOutputStream();
            stdin.write((rootpw + "\n").getBytes());
            // Closing the stream ends the command's input after the single password line.
            stdin.close();
        }
        String  output;
        // readLine blocks until the remote side closes the output, so this loop lasts as long as
        // the command runs. Output "a" and "b" on two lines becomes "a\nb\n".
        while ((output = reader.readLine()) != null) {
            stringBuilder.append(output);
            stringBuilder.append('\n');
        }
        //close channel
        error = 1;
        // error was set to 1 just above. Success here means the output stream reached its end; the
        // command's exit status is never read.
        channelssh.disconnect();
        //check if widget feedback box is checked (build field) --> toast output of commmand as Widget toast
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This key has no N suffix, so one setting controls output toasts for every button.
        Boolean widgettoast = prefs.getBoolean("widgetfeedback",false);
        if (widgettoast==true){
            // This post comes before doInBackground posts "successful!", so the command output
            // toast is queued first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
                }
            });
        }
        } finally {
            // Runs whether the work above finished or threw, so the session is closed before any
            // exception reaches doInBackground.
            session.disconnect();
        }
    }
}
