/*
 * Turns each placed instance of this widget into a labelled button that acts only on a double tap.
 * onUpdate and updateAppWidget inflate the "app_widgettranslucent" layout, show the label saved
 * under "btnlabel8" and make a tap broadcast action "Click" back to this class. onReceive records
 * the tap count and the last tap time in the "widget" preferences file. The first tap of a burst
 * starts a thread that waits 500 ms and then posts to a Handler. The Handler starts the
 * WidgetButton8 service for two or more taps or shows a hint for one, then resets the count.
 */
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
 * Implementation of App Widget functionality.
 */
public class AppWidget8 extends AppWidgetProvider {
    /**
     * Builds the label key "btnlabel8" and the default text "Button 8"; the tap keys in onReceive
     * carry the digit literally instead.
     */
    String N = "8";
    Class WidgetButtonClass = WidgetButton8.class;

    //double-click constants and variables.
    private static final int DOUBLE_CLICK_DELAY = 500;//half-a-second


    /**
     * Updates each id through updateAppWidget, then builds identical views again and applies them
     * to all ids in one call; an empty array skips the loop but still makes that call.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int NN = appWidgetIds.length;
        for (int i = 0; i < NN; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }

        String wcolour = "translucent";

        int colourlayout = context.getResources().getIdentifier("app_widget" + wcolour, "layout", context.getPackageName());
        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        SharedPreferences myPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        CharSequence label = myPrefs.getString("btnlabel" + N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);
        Intent nintent = new Intent(context, getClass());
        nintent.setAction("Click");
        PendingIntent npintent = PendingIntent.getBroadcast(context, 0, nintent, 0);
        views.setOnClickPendingIntent(R.id.widget, npintent);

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


    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
        // Construct the RemoteViews object
        String wcolour = "translucent";
        int colourlayout = context.getResources().getIdentifier("app_widget" + wcolour, "layout", context.getPackageName());
        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        SharedPreferences myPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        CharSequence label = myPrefs.getString("btnlabel" + N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);
        Intent nintent = new Intent(context, getClass());

        nintent.setAction("Click");
        PendingIntent npintent = PendingIntent.getBroadcast(context, 0, nintent, 0);
        views.setOnClickPendingIntent(R.id.widget, npintent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("Click")) {
            // Taps are counted under "clicks8" in the "widget" preferences file, a key of this
            // widget alone. commit writes the count before the timer is started.
            int clicks = context.getSharedPreferences("widget", Context.MODE_PRIVATE).getInt("clicks8", 0);
            //a count whose last tap is older than the window was left by a timer that never ran
            if (System.currentTimeMillis() - context.getSharedPreferences("widget", Context.MODE_PRIVATE).getLong("clicktime8", 0) > DOUBLE_CLICK_DELAY) clicks = 0;
            SharedPreferences.Editor ed = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
            // Example: a tap at t=0 stores 1 and starts the timer; a tap at t=300 is within 500 ms
            // of the stored time and stores 2, so the timer firing near t=500 sees a double tap.
            clicks++;
            ed.putInt("clicks8", clicks).putLong("clicktime8", System.currentTimeMillis()).commit();

            // Built on the thread running onReceive and bound to its looper, so handleMessage, its
            // toasts and startService run there rather than on the timer thread.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Read again at fire time, because the outer count only reflects the tap that
                    // started the timer.
                    int clicks = context.getSharedPreferences("widget", Context.MODE_PRIVATE).getInt("clicks8", 0);
                    final Intent intent = new Intent(context, WidgetButtonClass);
                    if (clicks > 1) {
                        Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
                        //do double click action here
                        context.startService(intent);
                    }
                    else
                    {
                        Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
                        //do single click action here
                    }
                    // Only the count is cleared; the stored last tap time stays for the next
                    // staleness check.
                    context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit().putInt("clicks8",0).commit();

                }
            };
            // Only the opening tap of a burst starts a timer, so a double tap yields one message,
            // not two.
            if (clicks==1) {
                new Thread() {
                    public void run() {
                        try {
                            // wait needs this thread's own monitor or it throws
                            // IllegalMonitorStateException; with nothing calling notify it acts as
                            // a 500 ms pause.
                            synchronized (this) {
                                wait(DOUBLE_CLICK_DELAY);
                            }
                            handler.sendEmptyMessage(0);
                        } catch (InterruptedException e) {
                        }
                    }
                }.start();
            }
        }
        // AppWidgetProvider routes the framework's widget broadcasts from here to onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
    }
}
