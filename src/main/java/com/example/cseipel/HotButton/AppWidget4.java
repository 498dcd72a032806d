package com.example.cseipel.HotButton;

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

/*****************************************************************
 **** 	class AppWidget4 extends AppWidgetProvider 			***
**	It processes Button #4 actions 								***
 	A double-click on the widget starts the matching WidgetButton service.
 *******************************************************************/

public class AppWidget4 extends AppWidgetProvider {

    /**
     * Service started on a double-click; each AppWidget class names its own WidgetButton class.
     */
    Class WidgetButtonClass = WidgetButton4.class;
    /**
     * Builds the label key "btnlabel4" and the default label "Button 4".
     */
    String N = "4";
    /**
     * Double-click window in milliseconds, counted from the first click.
     */
    private static final int DOUBLE_CLICK_DELAY = 500;
 

    /**
     * Redraws each instance, then pushes one shared view set to all the given ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
    
        // For each widget that needs an update, get the text we should display and update the widget label
		final int NN = appWidgetIds.length;
        for (int i = 0; i < NN; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }     
 
        //---------- set the onClickListener ---------------    
		String wcolour = "translucent";

		int colourlayout = context.getResources().getIdentifier("app_widget"+wcolour , "layout" ,context.getPackageName());
		RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout );

		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		String label = prefs.getString("btnlabel"+N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);   

        Intent intent = new Intent(context, this.getClass());
        // onReceive reacts only to this action; the explicit class routes the tap back to this
        // provider.
        intent.setAction("Click");
        PendingIntent pendingIntent =	PendingIntent.getBroadcast(context, 0,intent, 0); 
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
       // Tell the widget manager
       appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onEnabled(Context context) {
       // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

     public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,	int appWidgetId) {

    	//---------- draw the widget on the desktop ---------------    

		String wcolour = "translucent";

		int colourlayout = context.getResources().getIdentifier("app_widget"+wcolour , "layout" ,context.getPackageName());
		RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout );	// invoke layout/app_widgettranslucent

		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		String label = prefs.getString("btnlabel"+N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);   

        //---------- set the onClickListener ---------------    
        Intent intent = new Intent(context, this.getClass());
        intent.setAction("Click");
        PendingIntent pendingIntent =	PendingIntent.getBroadcast(context, 0,intent, 0); 
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
 
        // Tell the widget manager
       appWidgetManager.updateAppWidget(appWidgetId, views);


    }

@Override
     
     public void onReceive(Context context, Intent intent) {
                 
     if(intent.getAction().equals("Click") )  {
     	// The count persists across broadcasts in the "widget" file, under "clicks4", a key of
     	// this widget alone.
     	SharedPreferences widget = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
         int clicks = widget.getInt("clicks4", 0);
         //a count whose last tap is older than the window was left by a timer that never ran
         if (System.currentTimeMillis() - widget.getLong("clicktime4", 0) > DOUBLE_CLICK_DELAY) clicks = 0;
         
         // commit() writes synchronously, so the delayed handler reads this increment.
         widget.edit().putInt("clicks4", ++clicks).putLong("clicktime4", System.currentTimeMillis()).commit();               
         
        // Binds to the thread running onReceive, so the Toasts and startService run there, not on
        // the timer thread.
        Handler handler = new Handler() {	// used to digest multiple widget clicks
              @Override
             public void handleMessage(Message msg) {
          
               SharedPreferences widget = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
               int clicks = widget.getInt("clicks4", 0);   
         	// ----------------------------------------------------------------------------------
            
        	Intent doubleClickIntent = new Intent(context, WidgetButtonClass);

              // Two or more clicks in the window start the service; a single click only shows a
              // hint.
              if (clicks > 1) {               	
                 Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
                 
				context.startService(doubleClickIntent);	// cause action

              } else  {
                 Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
              }            
              // Resetting to 0 lets the next click open a new window.
              context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit().putInt("clicks4", 0).commit();                  
             }
       };
          
      // Only the first click of a window starts a timer; later clicks only raise the count.
      if (clicks == 1) {
       new Thread() {
      @Override
       public void run() {
         try {
           // wait() must hold this thread object's monitor or it throws
           // IllegalMonitorStateException.
           synchronized (this) {
             wait(DOUBLE_CLICK_DELAY);
            }
            handler.sendEmptyMessage(0);
         } catch (InterruptedException e) {}
        }
       }.start();
       }                            
     }          
     // Lets the base class route the standard widget broadcasts to onUpdate, onEnabled and
     // onDisabled.
     super.onReceive(context, intent);
  }           
         

}
