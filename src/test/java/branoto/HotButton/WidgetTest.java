/*
 * Tests the home-screen widget providers and the services they start, for both packages, under
 * Robolectric. Providers are created through ShadowAppWidgetManager and their views are clicked.
 * Each result is read from the toasts shown and from the next service the application started.
 * Services are built directly and run a command against TestSupport.Server, and both the toasts
 * and the command the server recorded are checked. Settings go in through prefs() and through a
 * private "widget" preference file. waitFor keeps the main looper running while background work
 * finishes.
 */
package branoto.HotButton;

import static branoto.HotButton.TestSupport.PASSWORD;
import static branoto.HotButton.TestSupport.connection;
import static branoto.HotButton.TestSupport.prefs;
import static branoto.HotButton.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** Home-screen widgets and the services they start, in both versions. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The order matters: own falls back to PACKAGES[0] when a class is missing.
     */
    private static final String[] PACKAGES = {"branoto.HotButton", "com.example.cseipel.HotButton"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The package's own class of that name; where the older package lacks one, the branoto class. */
    private static Class<?> own(String pkg, String name) throws ClassNotFoundException {
        // For example, own("com.example.cseipel.HotButton", "AppWidget7") returns that package's
        // AppWidget7 if it exists, and branoto.HotButton.AppWidget7 otherwise; if neither exists,
        // the second ClassNotFoundException propagates.
        try {
            return Class.forName(pkg + "." + name);
        } catch (ClassNotFoundException missing) {
            return Class.forName(PACKAGES[0] + "." + name);
        }
    }

    /** The classes of one numbered family that both packages use. */
    private static Set<Class<?>> family(String name) throws ClassNotFoundException {
        // A LinkedHashSet keeps the order of first insertion and drops the duplicates that the
        // fallback produces, so a first-package class standing in for the older package is tested
        // only once; 2 packages times numbers 1 to 30 give at most 60 classes.
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (String pkg : PACKAGES) {
            for (int n = 1; n <= 30; n++) {
                classes.add(own(pkg, name + n));
            }
        }
        return classes;
    }

    private static String number(Class<?> numbered) {
        // Strips every non-digit, so "AppWidget13" gives "13". That string becomes the suffix of
        // the preference keys, such as "btnlabel13".
        return numbered.getSimpleName().replaceAll("\\D", "");
    }

    private static String label(View widget) {
        return ((TextView) widget.findViewById(R.id.appwidget_text)).getText().toString();
    }

    @Test
    public void oneTapOnTheDefaultLabelOnlyHints() {
        // With no "btnlabel7" stored, the widget draws the default "Button 7".
        View widget = widgets.getViewFor(widgets.createWidget(AppWidget7.class, R.layout.app_widgettranslucent));
        assertEquals("Button 7", label(widget));
        widget.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("double-click for action!", ShadowToast.getTextOfLatestToast());
        // A single tap only shows the hint and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void singleTapsOnTwoWidgetsAreNotADoubleTap() {
        View two = widgets.getViewFor(widgets.createWidget(AppWidget2.class, R.layout.app_widgettranslucent));
        View thirteen = widgets.getViewFor(widgets.createWidget(AppWidget13.class, R.layout.app_widgettranslucent));
        two.performClick();
        thirteen.performClick();
        // One tap on each of two different widgets gives two hint toasts and no execution, which
        // shows that taps are counted per widget number.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("double-click for action!"));
        assertFalse(ShadowToast.showedToast("executing!..."));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void everyWidgetDrawsItsLabelAndADoubleTapStartsItsService() throws Exception {
        XmlResourceParser info = app.getResources().getXml(R.xml.app_widget_info);
        // Advances past the start of the document to the first element, the provider declaration,
        // so its attributes can be read.
        while (info.next() != XmlResourceParser.START_TAG) {
            // skip to <appwidget-provider>
        }
        // The declared initial layout must be the translucent layout that every createWidget call
        // here uses.
        assertEquals(R.layout.app_widgettranslucent,
                info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        for (Class<?> provider : family("AppWidget")) {
            String n = number(provider);
            ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                    new ComponentName(app, provider), PackageManager.GET_META_DATA);
            // Every provider's receiver entry must point at the same widget info XML.
            assertEquals(R.xml.app_widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            prefs().edit().putString("btnlabel" + n, "Label " + n).commit();
            View widget = widgets.getViewFor(widgets.createWidget(
                    provider.asSubclass(AppWidgetProvider.class), R.layout.app_widgettranslucent));
            assertEquals("Label " + n, label(widget));
            // A tap's count as a process killed before its timer ran leaves it: the next taps still count.
            app.getSharedPreferences("widget", Context.MODE_PRIVATE).edit().putInt("clicks" + n, 1)
                    .putLong("clicktime" + n, System.currentTimeMillis() - 10000).commit();

            // The count is taken before the clicks, so the wait looks only for a toast those
            // clicks cause.
            int toasts = ShadowToast.shownToastCount();
            widget.performClick();
            widget.performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("executing!...", ShadowToast.getTextOfLatestToast());
            // The started service must be the WidgetButton with the same number from the
            // provider's own package, or the first package's class where own falls back.
            assertEquals(own(provider.getPackage().getName(), "WidgetButton" + n).getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void everyServiceRunsItsCommandAndToastsTheAnswer() throws Exception {
        // With widgetfeedback on, the command's output is also shown as a toast.
        prefs().edit().putBoolean("widgetfeedback", true).commit();
        try (TestSupport.Server server = new TestSupport.Server()) {
            for (Class<?> service : family("WidgetButton")) {
                String n = number(service);
                connection(n, server.port(), PASSWORD, "echo " + service.getName());
                prefs().edit().putBoolean("execrootcheckbox" + n, true).putString("rootpw" + n, "pw" + n).commit();
                // Clears the toasts of the previous service, so they cannot satisfy this
                // iteration's wait.
                ShadowToast.reset();
                // Creating the service is enough to start the SSH work; no start command is sent.
                Robolectric.buildService(service.asSubclass(Service.class)).create();
                waitFor(() -> ShadowToast.showedToast("successful!") || ShadowToast.showedToast("error!"));
                assertTrue(service.getName(), ShadowToast.showedToast("successful!"));
                assertTrue(service.getName(), ShadowToast.showedToast("pw" + n + "\n" + service.getName() + "\n"));
                // The recorded command is the stored command with "sudo -S " in front of it.
                assertEquals("sudo -S echo " + service.getName(), server.commands.get(server.commands.size() - 1));
                // Waits for the session to close so that the next service starts against an idle
                // server.
                waitFor(() -> server.sshd.getActiveSessions().isEmpty());
            }
        }
    }

    @Test
    public void withoutFeedbackAServiceOnlyToastsSuccessOrError() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            for (String pkg : PACKAGES) {
                Class<? extends Service> service = Class.forName(pkg + ".WidgetButton2").asSubclass(Service.class);
                // The right password must give only "successful!" and the wrong one only "error!".
                // With widgetfeedback not set, the "hidden" output never appears, so exactly one
                // toast is expected.
                for (String password : new String[] {PASSWORD, "wrong"}) {
                    connection("2", server.port(), password, "echo hidden");
                    ShadowToast.reset();
                    Robolectric.buildService(service).create();
                    waitFor(() -> ShadowToast.shownToastCount() > 0);
                    assertEquals(1, ShadowToast.shownToastCount());
                    assertEquals(password.equals(PASSWORD) ? "successful!" : "error!", ShadowToast.getTextOfLatestToast());
                }
            }
        }
    }

    /** The main screen's resume sends its AppWidget5 an update that draws the edited label. */
    private void refreshes(Class<? extends Activity> main, Class<? extends AppWidgetProvider> provider) {
        // Robolectric hands an explicit update to every receiver whose filter matches: keep only this one.
        ShadowApplication shadowApp = shadowOf(app);
        // Removes every receiver of another class, so the update goes only to the provider under
        // test.
        for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver.getClass() != provider) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        int id = widgets.createWidget(provider, R.layout.app_widgettranslucent);
        // Before the activity runs, the widget still shows its default label.
        assertEquals("Button 5", label(widgets.getViewFor(id)));

        prefs().edit().putString("btnlabel5", "Backup").commit();
        // setup takes the activity through create, start and resume, which sends the widget
        // update.
        Robolectric.buildActivity(main).setup();
        // Idling the main looper delivers the update, so the widget redraws with the stored
        // "Backup" label.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Backup", label(widgets.getViewFor(id)));
    }

    @Test
    public void branotoMainScreenRefreshesTheWidgets() {
        // Checks the first package's main screen and its own AppWidget5.
        refreshes(MainActivity.class, AppWidget5.class);
    }

    @Test
    public void cseipelMainScreenRefreshesTheWidgets() {
        // Checks the same refresh with the second package's main screen and provider.
        refreshes(com.example.cseipel.HotButton.MainActivity.class, com.example.cseipel.HotButton.AppWidget5.class);
    }
}
