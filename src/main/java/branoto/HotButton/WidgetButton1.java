/*
 * Started with no binding, this service asks every widget of the AppWidget1 provider to refresh.
 * It then loads button 1's SSH settings and runs the stored command on the remote host from an
 * AsyncTask. onCreate fills the fields that executeRemoteCommand reads later on the background
 * thread, and that method sets error to 1 only once the command's output has been fully read.
 * Toasts go through a Handler built on the main thread, because the background thread has no
 * Looper to show them.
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

public class WidgetButton1 extends Service {

	String ipserver;
	String uname;
	String pword;
	String cmd;
	String wcolour;
	String authkey;
	String authpw;
	Boolean authkeycheckbox;
	private Handler handler;
	int portserver;
	/**
	 * The task reads this after executeRemoteCommand returns or throws; it becomes 1 only at the
	 * end of a full remote run, so an exception at any step shows "error!".
	 */
	int error;
	/**
	 * rootexec is either "sudo -S " or empty; the command is prefixed with it, and the password is
	 * written only when it is non-empty.
	 */
	String rootexec, rootpw;
	int timeout;
	String N = "1";


	public WidgetButton1() {
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * The Handler is created first so that posts reach the main thread; stopSelf then runs as soon
     * as the task is queued, without waiting for the SSH run.
     */
    @Override
	public void onCreate() {
		//Reinitiate Handler
		handler = new Handler();
		//Send an update broadcast to all AppWidget1 widgets
		Intent msgIntent = new Intent(this, AppWidget1.class);
		msgIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(), AppWidget1.class));
		msgIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		//Pass the colour scheme as an extra
		String style = "translucentred";
		// The extra uses "translucentred" as both its key and its value.
		msgIntent.putExtra("translucentred", style);
		sendBroadcast(msgIntent);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);	
		cmd = prefs.getString("command"+ N, "default");
		ipserver = prefs.getString("serverip"+ N, "default");
		String portsrv = prefs.getString("serverport"+ N, "22");
		// An unset port falls back to "22"; a non-numeric stored value makes parseInt throw here,
		// outside the try, before any task starts.
		portserver = Integer.parseInt(portsrv);
		uname = prefs.getString("username"+ N, "default");
		pword = prefs.getString("password"+ N, "default");	
		authkey = prefs.getString("authkey"+ N, "null");
		authpw = prefs.getString("authpw"+ N, "null");	
		authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + N, false);
		String timout = prefs.getString("timeout"+ N, "10");		
		timeout = Integer.parseInt(timout);
		boolean rootexecute = prefs.getBoolean("execrootcheckbox" + N, false);
		rootpw = prefs.getString("rootpw"+ N, "");
		if (rootexecute) { rootexec = "sudo -S "; } else { rootexec = ""; }

		try {
			new AsyncTask<Integer, Void, Void>(){
				protected Void doInBackground(Integer... params) {

					// Exceptions are dropped here; the outcome is read only from error below.
					try { executeRemoteCommand(); }
					catch (Exception e1) {}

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
		}
		catch (Exception e) {
			// Reached only if creating or starting the task fails; a failing remote command ends
			// in the "error!" toast instead.
			e.printStackTrace();
			Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
		stopSelf();
	}

    public void executeRemoteCommand() throws Exception {
        JSch jsch = new JSch();

		//Only add if select check box is marked TRUE
		if (authkeycheckbox==true)
        {
			// authkey is taken as the key file and authpw as its passphrase; the password is still
			// set on the session either way.
			jsch.addIdentity(authkey,authpw);
		}
        Session session = jsch.getSession(uname, ipserver, portserver);
        session.setPassword(pword);
		// Avoid asking for key confirmation
		Properties prop = new Properties();
		prop.put("StrictHostKeyChecking", "no");
		session.setConfig(prop);
		session.setTimeout(timeout);
        session.connect();
        //the finally closes the connection on every way out, errors included
        try {
			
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
			stdin.write((rootpw + "\n").getBytes());
			stdin.close();
		}


		String line;
		// readLine returns null only when the remote output ends, so this loop blocks until the
		// command finishes.
		while ((line = reader.readLine()) != null) {
		stringBuilder.append(line + '\n');
		}
		
		error = 1;		
		channelssh.disconnect();
		
		//Check Widget Toast Settings
		boolean widgettoast = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widgetfeedback", false);	
		if (widgettoast) {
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
