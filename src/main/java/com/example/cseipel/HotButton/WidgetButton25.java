/*
 * Runs one stored shell command over SSH whenever the service is created. It reads its settings
 * from default shared preferences, using keys that end in "25". onCreate first broadcasts a widget
 * update, then loads the settings into fields and hands executeRemoteCommand to a background
 * AsyncTask. That method sets error to 1 only when the command's output was fully read. The task
 * then shows a success or error Toast through handler.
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





public class WidgetButton25 extends Service {

	
 String cmd;
 String ipserver;
 int portserver;
 String uname;
 String pword;
 String authkey;
 String authpw;
 Boolean authkeycheckbox;
 int timeout;
 String rootexec, rootpw;
 /**
  * Stays 0 unless executeRemoteCommand reaches its end, so any exception, including a failed
  * connect, leads to the "error!" Toast.
  */
 int error;
 String wcolour;
 /**
  * Appended to every per-button preference key, so "command"+N reads "command25"; the
  * "widgetfeedback" key has no suffix.
  */
 String N = "25";
 @Override	
public IBinder onBind(Intent intent) {
    return null;
}

@Override
public void onCreate() {
	handler = new Handler();


   // The update goes to every widget id of the AppWidget1 provider, with an extra whose key and
   // value are both "translucentred".
   final Intent updateIntent = new Intent(this, AppWidget1.class);
   updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
   int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget1.class));
   updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
   String style = "translucentred";
   updateIntent.putExtra(style,style);
   sendBroadcast(updateIntent);

	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
	cmd = sharedPref.getString("command"+N,"default");
   ipserver = sharedPref.getString("serverip"+N,"default");
   String portsrv = sharedPref.getString("serverport"+N,"22");
	// A stored value such as "22" becomes 22; a non-numeric value throws NumberFormatException
	// here, before the try block, so the command never runs.
	portserver = Integer.parseInt(portsrv);
	uname = sharedPref.getString("username"+N,"default");
	pword = sharedPref.getString("password"+N,"default");
	authkey = sharedPref.getString("authkey"+N,"null");
	authpw = sharedPref.getString("authpw"+N,"null");
	authkeycheckbox = sharedPref.getBoolean("keyauthcheckbox"+N,false);
	String timout = sharedPref.getString("timeout"+N,"10");
	timeout = Integer.parseInt(timout);

	boolean rootexecute = sharedPref.getBoolean("execrootcheckbox"+N,false);
	rootpw = sharedPref.getString("rootpw"+N,"");
	if (rootexecute){
		// sudo -S reads the root password, sent on the command's input
		rootexec = "sudo -S ";
	}else{
		rootexec = "";
	}



 	// Only catches failures while creating or starting the task; exceptions inside doInBackground
 	// happen on another thread and never reach this block.
 	try {
        new AsyncTask<Integer, Void, Void>(){

        @Override
        protected Void doInBackground(Integer... params) {

        	try {
   			// Exceptions are swallowed here; the outcome is read only from the error field.
   			executeRemoteCommand();
   			}catch (Exception e){}
		
   			if (error == 1){
            // doInBackground runs off the main thread, so Toasts are posted to handler, which
            // onCreate created on the main thread.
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
    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0);
    toast.show();

}

 // Called right after the task is queued; it does not wait for the command to finish.
 stopSelf();;
}

private Handler handler;

public void executeRemoteCommand()
		throws Exception {
			JSch jsch = new JSch();
			if(authkeycheckbox){
			// The key is added alongside the password set below, so both methods are available for
			// login.
			jsch.addIdentity(authkey, authpw);
			}
			Session session=jsch.getSession(uname,ipserver,portserver);
			session.setPassword(pword);
			Properties prop = new Properties();
			prop.put("StrictHostKeyChecking","no");
			session.setConfig(prop);
			session.setTimeout(timeout);
			session.connect();
			//the finally closes the connection on every way out, errors included
			try {
	
		    ChannelExec channelssh = (ChannelExec)
		    session.openChannel("exec");
		    ByteArrayOutputStream baos=new ByteArrayOutputStream();
		    channelssh.setOutputStream(baos);
		
		 
		    InputStream inputStream = channelssh.getInputStream();
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		    String line;
		    StringBuilder stringBuilder = new StringBuilder();

		    // Execute command
		    channelssh.setCommand(rootexec+cmd); 
		    channelssh.connect();
		    //sudo -S reads the root password from the command's input, which keeps it off the command line
		    if (!rootexec.isEmpty()) {
		        OutputStream stdin = channelssh.getOutputStream();
		        stdin.write((rootpw + "\n").getBytes());
		        stdin.close();
		    }
	 	
		 
		    // readLine returns null once the remote side closes the stream, so the loop collects
		    // the whole output, each line followed by a newline.
		    while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
			stringBuilder.append('\n');
	 		}
		
		    // Set only after the output was fully read, so success means the output ended, not
		    // that the command exited with status 0.
		    error = 1;
		    
		    
		
			 // Disconnect SSH
		    channelssh.disconnect();

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			// One unsuffixed setting controls the output Toast for all buttons.
			boolean widgettoast = sharedPref.getBoolean("widgetfeedback",false);

			if (widgettoast){
				handler.post(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(getApplicationContext(),stringBuilder,Toast.LENGTH_LONG).show();


					}
				});


			}




		
			} finally {
				session.disconnect();
			}
}
}
