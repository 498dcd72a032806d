package branoto.HotButton;

import static branoto.HotButton.TestSupport.MAINS;
import static branoto.HotButton.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start job of both versions: the main screen's action bar, buttons, labels and welcome. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void actionBarShowsTheIcon() {
        for (Class<? extends Activity> main : MAINS) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(main).setup().get();
            assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME);
        }
    }

    @Test
    public void buttonsFollowTheNumberAndTheirLabels() {
        prefs().edit().putString("buttonnumber", "3").putString("btnlabel2", "Reboot").commit();
        for (Class<? extends Activity> main : MAINS) {
            Activity activity = Robolectric.buildActivity(main).setup().get();
            for (int n = 1; n <= 30; n++) {
                Button button = activity.findViewById(
                        activity.getResources().getIdentifier("btn_ssh" + n, "id", activity.getPackageName()));
                assertEquals(main + " button " + n, n <= 3 ? View.VISIBLE : View.GONE, button.getVisibility());
                assertEquals(n == 2 ? "Reboot" : "Button " + n, button.getText().toString());
            }
        }
    }

    @Test
    public void welcomeShowsOnTheFirstStartOnly() {
        for (Class<? extends Activity> main : MAINS) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                    .edit().clear().commit();
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(main).setup();
            AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(welcome.isShowing());
            assertTrue(shadowOf(welcome).getMessage().toString().startsWith("Welcome to Hot Button!"));

            ShadowAlertDialog.reset();
            Robolectric.buildActivity(main).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
