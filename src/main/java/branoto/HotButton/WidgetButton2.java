/*
 * Runs the shell command stored for button slot 2 on a remote host over SSH and reports the
 * outcome as toasts. onCreate copies the slot's connection settings from the default shared
 * preferences into fields. It then starts an AsyncTask whose worker thread calls
 * executeRemoteCommand. That method opens a JSch session, runs the command on an exec channel and
 * sets error to 1 only once the whole output has been read; the task then checks error to pick the
 * toast. Toasts are posted through the Handler made in onCreate, not shown from the worker thread.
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

public class WidgetButton2 extends Service {

	/**
	 * Suffix added to every per-slot preference key, so "command" + N reads "command2".
	 */
	String N = "2";

	public IBinder onBind(Intent i) {
		return null;
	}

	String cmd;
	String ipserver;
	int portserver;
	String uname;
	String pword;
	String authkey;
	String authpw;
	Boolean authkeycheckbox;
	/**
	 * Stays 0 unless executeRemoteCommand gets past its output loop; the background task shows
	 * "successful!" only when it is 1.
	 */
	int error;
	int timeout;
	String rootexec, rootpw;
	String wcolour;
	private Handler handler;

	public void onCreate() {

		handler = new Handler();

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		cmd = pref.getString("command" + N, "default");
		ipserver = pref.getString("serverip" + N, "default");
		String portsrv = pref.getString("serverport" + N, "22");
		// parseInt runs outside any try, so a non-numeric port string throws from onCreate before
		// the task is started.
		portserver = Integer.parseInt(portsrv);
		uname = pref.getString("username" + N, "default");
		pword = pref.getString("password" + N, "default");
		authkey = pref.getString("authkey" + N, "null");
		authpw = pref.getString("authpw" + N, "null");
		authkeycheckbox = pref.getBoolean("keyauthcheckbox" + N, false);
		String timout = pref.getString("timeout" + N, "10");
		timeout = Integer.parseInt(timout);
		boolean rootexecute = pref.getBoolean("execrootcheckbox" + N, false);
		rootpw = pref.getString("rootpw" + N, "");
		
		// The prefix is joined to the command later, so a command "reboot" is sent as "sudo -S
		// reboot".
		if (rootexecute == true) {
			rootexec = "sudo -S ";
 		}
		else
		{
			rootexec = "";
		}
		
		try {
			new AsyncTask<Integer, Void, Void>() {
				@Override
				protected Void doInBackground(Integer... params) {
					// Exceptions are swallowed here, so a failure is seen only through error not
					// being 1.
					try {
						executeRemoteCommand();
					} catch (Exception e) {
					}

					if (error == 1) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"successful!", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
					if (error != 1) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"error!", Toast.LENGTH_SHORT).show();
							}
						});
					}
					return null;
				}
			}.execute(1);
		} catch (final Exception e) {
			e.printStackTrace();
			final Toast toast2 = Toast.makeText(getApplicationContext(),
					"an error occured!", Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast2.show();
		}
		// stopSelf is called right after the task is started, not when it finishes.
		this.stopSelf();
	}

	public void executeRemoteCommand() throws Exception {

		JSch jsch = new JSch();
		// The key identity is added alongside the password set below, which is applied in both
		// modes.
		if (authkeycheckbox == true) {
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

		ChannelExec channelssh = (ChannelExec) session.openChannel("exec");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		channelssh.setOutputStream(baos);
		InputStream in = channelssh.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		final StringBuilder stringBuilder = new StringBuilder();
		String line = null;

		channelssh.setCommand(rootexec + cmd);
		channelssh.connect();
		//sudo -S reads the root password from the command's input, which keeps it off the command line
		if (!rootexec.isEmpty()) {
			OutputStream stdin = channelssh.getOutputStream();
			stdin.write((rootpw + "\n").getBytes());
			stdin.close();
		}

		// Reads until the remote side closes the command's output; each line gets its own newline,
		// so lines a and b become "a\nb\n".
		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line).append('\n');
		}
		error = 1;
		channelssh.disconnect();
		// widgetfeedback has no slot suffix, so one setting decides the output toast for every
		// button.
		final boolean widgettoast = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean("widgetfeedback",
						false);
		if (widgettoast == true) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), stringBuilder,
							Toast.LENGTH_LONG).show();
				}
			});
		}
		} finally {
			session.disconnect();
		}
	}
}
