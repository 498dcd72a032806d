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
 * Implementing an AppWidgetProvider
 */
public class AppWidget30 extends AppWidgetProvider {

	/**
	 * The number forms the label key and its fallback text, e.g. "btnlabel30" and "Button 30".
	 */
	String buttonNumber = "30";

	/**
	 * Service started when this widget is double-clicked.
	 */
	Class WidgetButtonClass = WidgetButton30.class;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		final int N = appWidgetIds.length;
		// Each id gets its own layout, label and click intent; an empty id array skips the loop.
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}

		RemoteViews views;
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("Click");

		String defaultButtonColor = "translucent";
		int layoutXmlId;

		// Looks up "app_widget" + "translucent" = "app_widgettranslucent" by name; getIdentifier
		// returns 0 if no such layout exists.
		layoutXmlId = context.getResources().getIdentifier("app_widget" + defaultButtonColor, "layout",
				context.getPackageName());

		// Construct the RemoteViews object
		views = new RemoteViews(context.getPackageName(), layoutXmlId);

		String appWidgetLabel;
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		appWidgetLabel = settings.getString("btnlabel" + this.buttonNumber, "Button " + this.buttonNumber);

		views.setTextViewText(R.id.appwidget_text, appWidgetLabel);

		broadcastIntent.setClass(context, this.getClass());
		// Taps broadcast action "Click" to this provider class, so they arrive in onReceive here.
		PendingIntent btnPendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);

		views.setOnClickPendingIntent(R.id.widget, btnPendingIntent);

		// Instruct the widget manager to update the widget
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

	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		String defaultButtonColor = "translucent";
		int layoutXmlId;

		layoutXmlId = context.getResources().getIdentifier("app_widget" + defaultButtonColor, "layout",
				context.getPackageName());

		// Construct the RemoteViews object
		RemoteViews views = new RemoteViews(context.getPackageName(), layoutXmlId);

		String appWidgetLabel;
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		appWidgetLabel = settings.getString("btnlabel" + this.buttonNumber, "Button " + this.buttonNumber);

		views.setTextViewText(R.id.appwidget_text, appWidgetLabel);

		Intent intent = new Intent(context, this.getClass());
		intent.setAction("Click");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		views.setOnClickPendingIntent(R.id.widget, pendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);

	}

	private static final int DOUBLE_CLICK_DELAY = 500;

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Taps are counted under "clicks" plus the button number in the "widget" preferences file,
		// so every widget keeps its own count.
		if (intent.getAction().equals("Click")) {
			/*
			 * Check if this is a single or double click
			 */
			int clicks = context.getSharedPreferences("widget", Context.MODE_PRIVATE).getInt("clicks" + buttonNumber, 0);
			//a count whose last tap is older than the window was left by a timer that never ran
			if (System.currentTimeMillis() - context.getSharedPreferences("widget", Context.MODE_PRIVATE).getLong("clicktime" + buttonNumber, 0) > DOUBLE_CLICK_DELAY) clicks = 0;
			SharedPreferences.Editor prefEditor = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
			// commit writes synchronously, so the delayed handler reads this count.
			prefEditor.putInt("clicks" + buttonNumber, ++clicks).putLong("clicktime" + buttonNumber, System.currentTimeMillis()).commit();

			// A Handler made without a Looper runs handleMessage on the thread calling onReceive,
			// not on the timer thread.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					int clicks = context.getSharedPreferences("widget", Context.MODE_PRIVATE).getInt("clicks" + buttonNumber, 0);
					Intent launchService = new Intent(context, WidgetButtonClass);
					if (clicks > 1) {
						// launch action!
						Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
						context.startService(launchService);
					} else {
						Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
					}
					// no matter what, reset clicks to 0
					context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit().putInt("clicks" + buttonNumber, 0).commit();
				}
			};
			// Only the first tap starts the timer; later taps within 500 ms only raise the count,
			// so two taps leave 2.
			if (clicks == 1) {
				// We've only had 1 click so far. After a delay, if we still
				// only have 1 click, we decide it's a single click
				new Thread() {
					public void run() {
						try {
							// wait requires holding the monitor of the object it is called on,
							// here the thread itself.
							synchronized (this) {
								wait(DOUBLE_CLICK_DELAY);
							}
							handler.sendEmptyMessage(0);

						} catch (InterruptedException e) {
							// interrupted
						}
					}
				}.start();
			}
		}
		super.onReceive(context, intent);
	}

}
