/*
 * Drives home-screen widget number 9: each update draws the button label and routes taps back to
 * this provider as a "Click" broadcast, and onReceive turns the taps into a single- or
 * double-click decision. The label comes from the default preferences file under "btnlabel9",
 * falling back to "Button 9". Taps are counted in a separate "widget" preferences file under
 * "clicks9" and "clicktime9". The first tap starts a thread that waits DOUBLE_CLICK_DELAY ms and
 * then signals a Handler. The Handler reads the count, starts WidgetButton9 as a service if it
 * exceeds one, and resets it to zero.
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

public class AppWidget9 extends AppWidgetProvider {

    /**
     * Suffix for the preference keys this widget reads and writes, giving "btnlabel9" for the
     * label.
     */
    String N="9";

    /**
     * Service class started when a double tap is detected.
     */
    Class WidgetButtonClass=WidgetButton9.class;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int NN = appWidgetIds.length;

        for (int i = 0; i < NN; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

        // Builds the same layout, label and click intent as updateAppWidget, then applies them to
        // the whole appWidgetIds array in one call.
        String wcolour ="translucent";
        // Resolves the layout named "app_widgettranslucent" at runtime; getIdentifier returns 0
        // when no such layout exists.
        int colourlayout = context.getResources().getIdentifier("app_widget" + wcolour, "layout", context.getPackageName());

        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        // packageName + "_preferences" is the file PreferenceManager's default preferences use, so
        // labels set in the settings screens show here and are included in BackupAgent's backup.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        CharSequence label = sharedPreferences.getString("btnlabel" + N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);

        // Explicit intent back to this provider; its "Click" action is what onReceive tests for.
        Intent intent = new Intent(context, getClass());
        intent.setAction("Click");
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

    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                         int appWidgetId) {
        String wcolour ="translucent";
        int colourlayout = context.getResources().getIdentifier("app_widget" + wcolour, "layout", context.getPackageName());

        RemoteViews views = new RemoteViews(context.getPackageName(), colourlayout);

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        CharSequence label = sharedPreferences.getString("btnlabel" + N, "Button " + N);
        views.setTextViewText(R.id.appwidget_text, label);

        Intent intent = new Intent(context, getClass());
        intent.setAction("Click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Window in milliseconds within which a second tap counts as a double click.
     */
    private static final int DOUBLE_CLICK_DELAY = 500;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only tap broadcasts run the click logic; every intent still reaches super.onReceive
        // below, which dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled.
        if (intent.getAction().equals("Click")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
            int clickCount = sharedPreferences.getInt("clicks9", 0); // get count
            //a count whose last tap is older than the window was left by a timer that never ran
            if (System.currentTimeMillis() - sharedPreferences.getLong("clicktime9", 0) > DOUBLE_CLICK_DELAY) clickCount = 0;
            SharedPreferences.Editor editor = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
            // commit() writes synchronously, so the Handler that reads the count later sees this
            // value. Example: taps at 0 ms and 300 ms give counts 1 and 2; the timer from the
            // first tap fires near 500 ms, reads 2 and starts the service. With taps at 0 ms and
            // 700 ms, the timer reads 1 and only shows the hint, and the second tap then starts a
            // fresh count of 1.
            editor.putInt("clicks9", ++clickCount).putLong("clicktime9", System.currentTimeMillis()).commit();
            // Created on the thread running onReceive, so handleMessage runs there, and the toasts
            // and startService are issued from that thread after the wait.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
                    int clickCount = sharedPreferences.getInt("clicks9", 0); // get count
                    final Intent intent = new Intent(context, WidgetButtonClass);
                    if (clickCount > 1) {
                        Toast.makeText(context, "executing!...", Toast.LENGTH_SHORT).show();
                        context.startService(intent);
                    } else {
                        Toast.makeText(context, "double-click for action!", Toast.LENGTH_SHORT).show();
                    }
                    // Resetting to 0 ends the burst, so the next tap starts a new timer.
                    SharedPreferences.Editor editor = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
                    editor.putInt("clicks9", 0).commit();
                }
            };

            // Only the first tap of a burst starts a timer; later taps inside the window just
            // raise the stored count.
            if (clickCount == 1) { // single-click! so wait...
                new Thread() {
                    public void run() {
                        try {
                            synchronized (this) {
                                // The thread waits on its own monitor and nothing here notifies
                                // it, so this returns after the timeout and works as a 500 ms
                                // sleep.
                                wait(DOUBLE_CLICK_DELAY);
                            }
                            handler.sendEmptyMessage(0);
                        }
                        catch (InterruptedException e) {}
                    }
                }.start();
            }
        }
        super.onReceive(context, intent);
    }

}
