package branoto.HotButton;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

/**
 * Provider for button 15. A single tap shows a hint. Two taps within DOUBLE_CLICK_DELAY start
 * WidgetButton15 as a service.
 */
public class AppWidget15 extends AppWidgetProvider {
	/**
	 * Length of the double-click window in milliseconds. The timer thread waits this long before
	 * the count is read.
	 */
	private static final int DOUBLE_CLICK_DELAY = 500;
	/**
	 * Suffix for the label key and the default label, giving "btnlabel15" and "Button 15".
	 */
	String N="15";
	Class WidgetButtonClass=WidgetButton15.class;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
        final int NN = appWidgetIds.length;
        for (int i=0; i<NN; i++) {
        	updateAppWidget(context, appWidgetManager, appWidgetIds[i]); 
        }
        
	    String wcolour="translucent";
	    
	    // Resolves the layout named "app_widget" plus "translucent". getIdentifier returns 0 when
	    // no such layout exists.
	    final int colourlayout=context.getResources().getIdentifier("app_widget"+wcolour, "layout", context.getPackageName());
	    RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);
	    final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()+"_preferences",Context.MODE_PRIVATE);
	    // The label comes from the default preferences file. If "btnlabel15" is unset the widget
	    // shows "Button 15".
	    CharSequence text=prefs.getString("btnlabel"+N,"Button "+N);
	    views.setTextViewText(R.id.appwidget_text, text);
	    
	    Intent intent = new Intent(context, this.getClass());
	    intent.setAction("Click");
	    // This is an explicit intent to this class with action "Click". Every instance of this
	    // widget shares one PendingIntent, so a click carries no widget id.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	    views.setOnClickPendingIntent(R.id.widget, pendingIntent);
	
	    appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}
	
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
        // Construct the RemoteViews object.  It takes the package name (in our case, it's our
        // package, but it needs this because on the other side it's the widget host inflating
        // the layout from our package).
	    String wcolour="translucent";
	    final int colourlayout=context.getResources().getIdentifier("app_widget"+wcolour, "layout", context.getPackageName());
	    
	    final RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        // Set the text - button label
	    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()+"_preferences",Context.MODE_PRIVATE);
	    CharSequence text = prefs.getString("btnlabel"+N,"Button "+N);

        views.setTextViewText(R.id.appwidget_text, text);
        
        Intent intent = new Intent(context, this.getClass());
        intent.setAction("Click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
	    
        // Tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
	
	public void onReceive(final Context context, Intent intent) {
	    // Only "Click" broadcasts are counted. Every other action goes straight to
	    // super.onReceive.
	    if (intent.getAction().equals("Click")) {
	      final SharedPreferences prefs= context.getSharedPreferences("widget", Context.MODE_PRIVATE); 
	      //this never changes-just used here to store the clicks
	      int clicks = prefs.getInt("clicks15", 0);
	      //a count whose last tap is older than the window was left by a timer that never ran
	      if (System.currentTimeMillis() - prefs.getLong("clicktime15", 0) > DOUBLE_CLICK_DELAY) clicks = 0;
	      final SharedPreferences.Editor edit = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
	      // commit() writes synchronously, so the delayed handler reads this count. The count
	      // lives in the "widget" file under "clicks15", a key of this widget alone.
	      edit.putInt("clicks15", ++clicks).putLong("clicktime15", System.currentTimeMillis()).commit();
	      
	      // The handler is created on the main thread that runs onReceive, so handleMessage and
	      // its Toasts run there too.
	      Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	final SharedPreferences prefs= context.getSharedPreferences("widget", Context.MODE_PRIVATE); 
	        	int clicks = prefs.getInt("clicks15", 0);
	        	final Intent in = new Intent(context, AppWidget15.this.WidgetButtonClass);
                // A second tap inside the window raised the count to 2 or more. A lone tap leaves
                // it at 1.
                if (clicks>1) {
                	Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
                	context.startService(in);
                } else
                	Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
	            //zero the counter
	          context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit().putInt("clicks15", 0).commit();
	        }
	      };

	      // Only the first tap of a burst starts the timer. Later taps only raise the count it
	      // will read.
	      if (clicks == 1)
	        new Thread() { //start the handler upon single click only.
	           public void run() {
	              try {
	                 synchronized(this) {
	                   // Nothing notifies this object, so the wait lasts the full window. If the
	                   // thread is interrupted, no message is sent and the count is not reset.
	                   wait(DOUBLE_CLICK_DELAY);
	                 }
	                 handler.sendEmptyMessage(0);
	              } 
	              catch (InterruptedException e) {}          
	           }
	        }.start();
	    }
	    // Every intent is passed on, so update broadcasts still reach onUpdate.
	    super.onReceive(context, intent);
	}
}
