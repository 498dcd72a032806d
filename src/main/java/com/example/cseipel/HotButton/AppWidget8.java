/*
 * Home-screen widget provider that shows one labelled button and acts only on a quick double tap.
 * Updates set the label from the app's default preferences and send taps back here as a "Click"
 * broadcast. onReceive counts taps in the "widget" preferences. The first tap of a burst starts a
 * 500 ms timer thread. Its message, handled back on the receiving thread, starts WidgetButton8 as
 * a service if two or more taps were counted, otherwise shows a hint, and then clears the count.
 */
package com.example.cseipel.HotButton;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

public class AppWidget8 extends AppWidgetProvider {
    /**
     * Builds the label key and default text, "btnlabel8" and "Button 8"; the counter keys in
     * onReceive are literals and do not use it.
     */
    String N= "8";
    private static final int DOUBLE_CLICK_DELAY = 500;
    Class WidgetButtonClass = WidgetButton8.class;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int NN = appWidgetIds.length;
        // Each id gets its own view here; the steps after the loop then build the same view again
        // and apply it to every id at once.
        for (int i=0; i<NN; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);}

        String wcolour = "translucent";

        Resources res = context.getResources();
        int colourlayout = res.getIdentifier("app_widget" + wcolour, "layout",  context.getPackageName());

        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        SharedPreferences btnlabelPref;
        btnlabelPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String label = btnlabelPref.getString("btnlabel"+N, "Button "+N);
        views.setTextViewText(R.id.appwidget_text, label);

        Intent intent = new Intent(context, getClass());
        intent.setAction("Click");
        // Explicit broadcast to this class; with request code 0, every instance of this provider
        // gets an equal PendingIntent and feeds the same counter.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        views.setOnClickPendingIntent(R.id.widget, pendingIntent);

        //Update Widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
        String wcolour = "translucent";

        Resources res = context.getResources();
        int colourlayout = res.getIdentifier("app_widget" + wcolour, "layout",  context.getPackageName());

        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        SharedPreferences btnlabelPref;
        btnlabelPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String label = btnlabelPref.getString("btnlabel"+N, "Button "+N);
        views.setTextViewText(R.id.appwidget_text, label);

        Intent intent = new Intent(context, getClass());
        intent.setAction("Click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        views.setOnClickPendingIntent(R.id.widget, pendingIntent);

        //Update Widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Every intent, clicks included, also reaches super.onReceive, which routes standard widget
     * broadcasts such as updates to onUpdate.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The count is kept under "clicks8" in the "widget" file; commit writes it before the
        // delayed check reads it.
        if (intent.getAction().equals("Click")) {

            SharedPreferences settings;
            int clicks = 0;
            settings = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
            // Example: last tap at 10 000 ms and new tap at 10 300 ms give a gap of 300, so the
            // count is kept and grows; a new tap at 10 600 ms gives a gap of 600, so the count
            // restarts at 0.
            clicks = settings.getInt("clicks8",0);
            //a count whose last tap is older than the window was left by a timer that never ran
            if (System.currentTimeMillis() - settings.getLong("clicktime8", 0) > DOUBLE_CLICK_DELAY) clicks = 0;
            settings = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
            clicks++;
            settings.edit().putInt("clicks8", clicks).putLong("clicktime8", System.currentTimeMillis()).commit();

            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    int clicks = 0;
                    SharedPreferences settings;
                    settings = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
                    clicks = settings.getInt("clicks8",0);
                    // If we got more than one click - then start the button service
                    Intent nIntent = new Intent(context, WidgetButtonClass);
                    // Trace: taps at 0 and 300 ms leave 2 when the timer fires near 500 ms, so the
                    // service starts once; a lone tap leaves 1 and only the hint shows.
                    if (clicks > 1) {
                        Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
                        context.startService(nIntent);
                    } else {
                        Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
                    }
                    // After this zeroing the next tap always counts as 1, whether stale or not, so
                    // it starts a new burst with its own timer.
                    context.getSharedPreferences("widget", Context.MODE_PRIVATE)
                            .edit()
                            .putInt("clicks8",0)
                            .commit();
                }

            };

            // Only the tap that opens a burst starts a timer; later taps in the window just raise
            // the stored count.
            if (clicks == 1) {
                new Thread() {
                    public void run() {
                        try {
                            synchronized (this) {
                                wait(DOUBLE_CLICK_DELAY);
                            }
                            // Runs handleMessage on the thread that created the handler; if the
                            // wait is interrupted, no message is sent and the count is left as
                            // stored.
                            handler.sendEmptyMessage(0);
                        }
                        catch (InterruptedException ex) {
                        }

                    }
                }.start();
            }

        }
        super.onReceive(context, intent);
    }
}
