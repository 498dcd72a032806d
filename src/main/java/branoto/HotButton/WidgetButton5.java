/*
 * Runs the SSH command set for button 5 and shows toasts for the result. onCreate reads settings
 * from preference keys with the suffix "5", queues an AsyncTask and stops the service. The task
 * calls executeRemoteCommand, which connects with JSch, executes the command and reads its output.
 * Success is recorded in error, and the task then posts a matching toast through a Handler owned
 * by the main thread.
 */
package branoto.HotButton;

import android.app.Service;
import android.content.Context;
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

public class WidgetButton5 extends Service {

	String cmd;
	String ipserver;
	String uname;
	String pword;
	String authkey;
	String authpw;
	String rootexec, rootpw;
	String wcolour;


	int portserver;
	int timeout;
	/**
	 * Becomes 1 only after the command output is fully read. An exception at any earlier step
	 * leaves the default 0, and the task then shows "error!".
	 */
	int error;

	Boolean authkeycheckbox;
	
	/**
	 * Made on the main thread so the background task can post Toasts back to it.
	 */
	private Handler handler;
	
	/**
	 * Each per-button key gets this suffix, e.g. "username" becomes "username5".
	 */
	String widgetNumber="5";
	

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused by returning null, so the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		handler = new Handler();
		

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		cmd = sharedPrefs.getString("command"+widgetNumber, "default");
		
		ipserver = sharedPrefs.getString("serverip"+widgetNumber, "default");
		
		String portsrv = sharedPrefs.getString("serverport"+widgetNumber, "22");
		// parseInt throws on a non-numeric stored port, and nothing here catches it, so the task
		// is never started.
		portserver = Integer.parseInt(portsrv);
		
		uname = sharedPrefs.getString("username"+widgetNumber, "default");
		
		pword = sharedPrefs.getString("password"+widgetNumber, "default");
		
		authkey = sharedPrefs.getString("authkey"+widgetNumber, "null");
		
		authpw = sharedPrefs.getString("authpw"+widgetNumber, "null");
		
		authkeycheckbox = sharedPrefs.getBoolean("keyauthcheckbox"+widgetNumber, false);
		
		
		String timout = sharedPrefs.getString("timeout"+widgetNumber, "10");
		// JSch treats this as milliseconds, so the fallback "10" gives 10.
		timeout = Integer.parseInt(timout);
		
		boolean  rootexecute = sharedPrefs.getBoolean("execrootcheckbox"+widgetNumber, false);
		rootpw = sharedPrefs.getString("rootpw"+widgetNumber, "");
		
		if (rootexecute) {
			// A command "whoami" then runs as "sudo -S whoami". The non-empty prefix also tells
			// executeRemoteCommand to send rootpw.
			rootexec = "sudo -S ";
		} else {
			rootexec ="";
		}

try {
			new AsyncTask<Integer, Void, Void>() {

				protected Void doInBackground(Integer... params)
				{
					// Any exception from the SSH call is swallowed, so error stays 0.
					try {
						
						executeRemoteCommand();
					}
					catch (Exception e1)
					{
						
					}
					if (error == 1)
					{
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
							}
						});
					}

					if (error != 1)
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
		} catch (Exception e) 
		{
			// Only exceptions raised while creating or launching the task arrive here.
			e.printStackTrace();
			Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    		toast.show();
		}
		
		

		// This is called without waiting for the task, which keeps using the loaded fields on its
		// own thread.
		stopSelf();
	}


	public void executeRemoteCommand() throws Exception
	{

		JSch jsch = new JSch();
		if (authkeycheckbox){
			// Adds the key at authkey unlocked with authpw. The password from pword is still set.
			jsch.addIdentity(authkey, authpw);
		}
		Session session = jsch.getSession(uname, ipserver, portserver);
		session.setPassword(pword);

		java.util.Properties prop = new java.util.Properties();
		// Connection goes ahead whatever host key the server presents.
		prop.put("StrictHostKeyChecking", "no");
		session.setConfig(prop);
		session.setTimeout(timeout);
		// This sits outside the try, so a connect failure throws without reaching the finally.
		session.connect();
		//the finally closes the connection on every way out, errors included
		try {
		ChannelExec channelssh = (ChannelExec) session.openChannel("exec");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		channelssh.setOutputStream(baos);
		InputStream in = channelssh.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line;
		final StringBuilder stringBuilder = new StringBuilder();

		channelssh.setCommand(rootexec + cmd);
		channelssh.connect();
		//sudo -S reads the root password from the command's input, which keeps it off the command line
		if (!rootexec.isEmpty()) {
			OutputStream stdin = channelssh.getOutputStream();
			stdin.write((rootpw + "\n").getBytes());
			stdin.close();
		}

		// The loop runs until the remote side closes its output. Each line is stored with a
		// newline put back.
		while ((line = br.readLine()) != null) {
			stringBuilder.append(line);
			stringBuilder.append('\n');
		}
		error = 1;

		channelssh.disconnect();
		// The finally disconnects the session once more after this.
		session.disconnect();

		Context context = WidgetButton5.this;
		// The missing suffix makes this one setting shared by every button.
		boolean widgettoast = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widgetfeedback", false);
		
		if (widgettoast) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Queued inside executeRemoteCommand, so it appears before the "successful!"
					// toast the task posts afterwards.
					Toast.makeText(getApplicationContext(), stringBuilder, Toast.LENGTH_LONG).show();
				}
			});
		}


		} finally {
			session.disconnect();
		}
	}



}
