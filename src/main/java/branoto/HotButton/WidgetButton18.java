/*
 * Executes the SSH command saved under the suffix N = "18" on a worker thread and reports through
 * toasts on the main thread. onCreate first sends an update broadcast for every placed AppWidget1,
 * then reads this button's connection and command settings, and starts an AsyncTask. In the
 * background, executeRemoteCommand connects with JSch and can add a key file. It runs the command,
 * piping the root password to sudo -S when that option is on, reads all output and sets error to
 * 1. The task turns error into a "successful!" or "error!" toast.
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

public class WidgetButton18 extends Service {
	
    /**
     * Bound to the main thread because onCreate builds it there; toasts reach that thread only
     * through posts to it.
     */
    private Handler handler;
	/**
	 * Every key read from preferences except "widgetfeedback" ends with this value, e.g.
	 * "username18".
	 */
	String N ="18";
	/**
	 * portserver and timeout hold parsed integers; error is 1 only after a run that reached its
	 * end and 0 otherwise.
	 */
	int timeout, portserver, error;
	String ipserver, uname, pword, cmd, authkey, authpw;
	Boolean authkeycheckbox;
	//	Color
	String wcolour;
	String rootexec, rootpw; 


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	
    @Override
    public void onCreate() {
	  handler = new Handler();
      Intent intent = new Intent(this, AppWidget1.class);
      intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
      // All instances of AppWidget1 receive the update, since every one of their ids is put in the
      // broadcast.
      int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget1.class));
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);		
      
      String translucred = "translucentred";
      intent.putExtra("translucentred", translucred);
		sendBroadcast(intent);
		
	  // Get application's preferences 
	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
	
//	get Values from shared prefs to find custom.
	cmd = prefs.getString("command"+ N, "default");
	ipserver = prefs.getString("serverip"+ N, "default");
	String portsrv = prefs.getString("serverport"+ N, "22");
	// Integer.parseInt throws on a non-numeric port here, outside the try below, so onCreate stops
	// before the task is created.
	portserver = Integer.parseInt(portsrv);
	uname = prefs.getString("username"+ N, "default");
	pword = prefs.getString("password"+ N, "default");
	authkey = prefs.getString("authkey"+ N, "null");	//Default null. Dont get used, but prevent fc.
	authpw = prefs.getString("authpw"+ N, "null"); 		//Default null. Dont get used, but prevent fc.
	authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + N, false);//Default false. 
	String timout = prefs.getString("timeout"+ N, "10");
	timeout = Integer.parseInt(timout);
	
	//Root execution preferences
	boolean rootexecute = prefs.getBoolean("execrootcheckbox" + N, false);//Default false.
	rootpw = prefs.getString("rootpw"+ N, "");			//Default [] = No rootpassword
	if (rootexecute){
	// The space at the end separates prefix and command, so "reboot" is sent as "sudo -S reboot".
	rootexec = "sudo -S ";
	} else {
	rootexec = "";
	}
		
      try {
			// Really start the execution Task			
 			(new AsyncTask<Integer, Void,Void>() {
  			@Override
  			protected Void doInBackground(Integer... errorcode) {

  				try{
  					// The empty catch leaves error at 0 on any failure, and that alone selects the
  					// "error!" toast.
  					executeRemoteCommand();
  				} catch (Exception e) {};
  				
  				if (error==1)
  				handler.post(new Runnable() {public void run() {
  				Toast.makeText(getApplicationContext(), "successful!", Toast.LENGTH_SHORT).show();
  				}});
  				
  				if (error!=1)
  				handler.post(new Runnable() {public void run() {
  				Toast.makeText(getApplicationContext(),"error!", Toast.LENGTH_SHORT).show();
  				}});
  				return null;
  			}
  		}).execute(1);
	    } catch (Exception e) {
	     e.printStackTrace();
	     Toast toast = Toast.makeText(getApplicationContext(), "an error occured!", Toast.LENGTH_SHORT);
	     toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	     toast.show();
	    }	
       // Reached as soon as execute returns; the worker thread keeps running and reading the
       // fields afterwards.
       stopSelf();
   }
   

   public void executeRemoteCommand() throws Exception {                            
       JSch jsch = new JSch();
       if(authkeycheckbox) {
       jsch.addIdentity(authkey, authpw);
	   }
      Session session = jsch.getSession(uname, ipserver, portserver);
      session.setPassword(pword);
       Properties prop = new Properties();
      prop.put("StrictHostKeyChecking", "no");
      session.setConfig(prop);	// Disable followig Host Keys
      // The stored timeout is passed to JSch as is.
      session.setTimeout(timeout);
      session.connect();
      //the finally closes the connection on every way out, errors included
      try {
      ChannelExec channelssh = (ChannelExec) session.openChannel("exec");
     ByteArrayOutputStream baos = new ByteArrayOutputStream();
     channelssh.setOutputStream(baos);
     InputStream in = channelssh.getInputStream();
     BufferedReader reader = new BufferedReader(new InputStreamReader(in));
     String line;
     // Final so the anonymous Runnable below can capture it; being a CharSequence it goes straight
     // to Toast.makeText.
     final StringBuilder stringBuilder = new StringBuilder();
     channelssh.setCommand(rootexec + cmd);
     channelssh.connect();
     //sudo -S reads the root password from the command's input, which keeps it off the command line
     if (!rootexec.isEmpty()) {
         OutputStream stdin = channelssh.getOutputStream();
         // getBytes uses the platform default charset; the newline ends the password line for
         // sudo.
         stdin.write((rootpw + "\n").getBytes());
         stdin.close();
     }
    // Lines are rejoined with '\n', so a final line without one gains it: "ok" comes back as
    // "ok\n".
    while ((line = reader.readLine()) != null) {
    stringBuilder.append(line);
    stringBuilder.append('\n');
    }
    // Not reached if any step above throws, which keeps error at 0 for the caller's check.
    error = 1;
    channelssh.disconnect();
    session.disconnect();
      
      //Read variable if feedback is desired
	boolean widgettoast  = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widgetfeedback", false);
	if (widgettoast) {
			// This post happens before the caller posts its result toast, so the output appears
			// first.
			handler.post(new Runnable() {public void run() {
		  	Toast.makeText(getApplicationContext(), stringBuilder , Toast.LENGTH_LONG).show();
			} });
		}
      } finally {
          session.disconnect();
      }
	}
   
   
}
