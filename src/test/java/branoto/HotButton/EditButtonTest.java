package branoto.HotButton;

import static branoto.HotButton.TestSupport.MAINS;
import static branoto.HotButton.TestSupport.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Button N's own settings, the key file chooser and the app's Settings screen, in both versions. */
@RunWith(RobolectricTestRunner.class)
public class EditButtonTest {

    static final String[] KEYS = {"btnlabel", "command", "serverip", "serverport", "username", "password",
            "keyauthcheckbox", "filechooser", "authpw", "timeout", "execrootcheckbox", "rootpw", "setdefault", "loaddefault"};
    static final String[] CONNECTION = {"serverip", "serverport", "username", "password", "authkey", "authpw",
            "timeout", "rootpw"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static PreferenceFragment screen(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(PreferenceFragment screen, String key) {
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
    }

    private static String packageOf(Class<?> main) {
        return main.getPackage().getName();
    }

    @Test
    public void longPressOpensTheButtonsScreenAndItsEditedLabelShows() throws Exception {
        for (Class<? extends Activity> main : MAINS) {
            prefs().edit().putString("buttonnumber", "3").commit();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(main).setup();
            Activity activity = controller.get();
            activity.findViewById(R.id.btn_ssh3).performLongClick();
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals(packageOf(main) + ".EditButton3", edit.getComponent().getClassName());

            Activity editor = Robolectric.buildActivity(Class.forName(edit.getComponent().getClassName())
                    .asSubclass(Activity.class), edit).setup().get();
            ((EditTextPreference) screen(editor).findPreference("btnlabel3")).setText("Uptime " + main.getName());
            assertEquals("Uptime " + main.getName(), prefs().getString("btnlabel3", null));

            controller.pause().resume();
            assertEquals("Uptime " + main.getName(),
                    ((android.widget.Button) activity.findViewById(R.id.btn_ssh3)).getText().toString());
        }
    }

    @Test
    public void everyButtonScreenUsesItsOwnKeys() throws Exception {
        for (Class<? extends Activity> main : MAINS) {
            for (int n = 1; n <= 30; n++) {
                Activity editor = Robolectric.buildActivity(
                        Class.forName(packageOf(main) + ".EditButton" + n).asSubclass(Activity.class)).setup().get();
                PreferenceFragment screen = screen(editor);
                for (String key : KEYS) {
                    assertNotNull(main + " " + key + n, screen.findPreference(key + n));
                }
                prefs().edit().putString("serverip" + n, "host" + n).remove("serveripdefault").commit();
                // Nothing was copied to the default store yet: loading keeps the button's own settings.
                click(screen, "loaddefault" + n);
                assertEquals("host" + n, prefs().getString("serverip" + n, null));
                click(screen, "setdefault" + n);
                assertEquals("host" + n, prefs().getString("serveripdefault", null));
                click(screen, "filechooser" + n);
                assertEquals(String.valueOf(n), shadowOf(editor).getNextStartedActivity().getStringExtra("N"));
            }
        }
    }

    @Test
    public void connectionIsCopiedToAndFromTheDefaultStore() throws Exception {
        for (Class<? extends Activity> main : MAINS) {
            android.content.SharedPreferences.Editor edit = prefs().edit().clear();
            for (String key : CONNECTION) {
                edit.putString(key + "4", key + "-4");
            }
            edit.putBoolean("keyauthcheckbox4", true).putBoolean("execrootcheckbox4", true).putString("command4", "ls").commit();
            int changes = shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).getDataChangedCount();
            boolean tellsBackup = main == branoto.HotButton.MainActivity.class;

            Activity four = Robolectric.buildActivity(Class.forName(packageOf(main) + ".EditButton4")
                    .asSubclass(Activity.class)).setup().get();
            click(screen(four), "setdefault4");
            assertEquals("Connection settings copied to default store!", ShadowToast.getTextOfLatestToast());
            for (String key : CONNECTION) {
                assertEquals(key + "-4", prefs().getString(key + "default", null));
            }
            assertTrue(prefs().getBoolean("keyauthcheckboxdefault", false));
            assertTrue(prefs().getBoolean("execrootcheckboxdefault", false));
            assertNull(prefs().getString("commanddefault", null));

            Activity five = Robolectric.buildActivity(Class.forName(packageOf(main) + ".EditButton5")
                    .asSubclass(Activity.class)).setup().get();
            click(screen(five), "loaddefault5");
            assertEquals("Connection Settings were overwritten with defaults!", ShadowToast.getTextOfLatestToast());
            for (String key : CONNECTION) {
                assertEquals(key + "-4", prefs().getString(key + "5", null));
            }
            assertTrue(prefs().getBoolean("keyauthcheckbox5", false));
            assertTrue(prefs().getBoolean("execrootcheckbox5", false));
            assertEquals(main.getName(), shadowOf(five).getNextStartedActivity().getComponent().getClassName());
            assertEquals(changes + (tellsBackup ? 2 : 0),
                    shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).getDataChangedCount());
        }
    }

    @Test
    public void keyChooserStoresACopyOfThePickedFileAndACancelKeepsIt() throws Exception {
        File picked = folder.newFile();
        Files.writeString(picked.toPath(), "-----BEGIN RSA PRIVATE KEY-----\n");
        for (Class<? extends Activity> main : MAINS) {
            prefs().edit().remove("authkey6").commit();
            Activity six = Robolectric.buildActivity(Class.forName(packageOf(main) + ".EditButton6")
                    .asSubclass(Activity.class)).setup().get();
            click(screen(six), "filechooser6");
            Intent chooser = shadowOf(six).getNextStartedActivity();
            assertEquals(KeyActivity.class.getName(), chooser.getComponent().getClassName());

            KeyActivity keys = Robolectric.buildActivity(KeyActivity.class, chooser).setup().get();
            ShadowActivity.IntentForResult pick = shadowOf(keys).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(keys).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertTrue(keys.isFinishing());
            String stored = prefs().getString("authkey6", null);
            assertTrue(stored.startsWith(keys.getFilesDir().getPath()));
            assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(stored).toPath()));

            KeyActivity cancelled = Robolectric.buildActivity(KeyActivity.class, chooser).setup().get();
            shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                    Activity.RESULT_CANCELED, null);
            assertTrue(cancelled.isFinishing());
            assertEquals(stored, prefs().getString("authkey6", null));
        }
    }

    @Test
    public void settingsScreenSetsHowManyButtonsShow() {
        for (Class<? extends Activity> main : MAINS) {
            prefs().edit().clear().commit();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(main).setup();
            shadowOf(controller.get()).clickMenuItem(R.id.action_design);
            Intent open = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Settings.class.getName(), open.getComponent().getClassName());

            PreferenceFragment settings = screen(Robolectric.buildActivity(Settings.class, open).setup().get());
            ListPreference number = (ListPreference) settings.findPreference("buttonnumber");
            ListPreference size = (ListPreference) settings.findPreference("fontsize");
            for (ListPreference list : new ListPreference[] {number, size}) {
                for (CharSequence value : list.getEntryValues()) {
                    Integer.parseInt(value.toString());
                }
            }
            assertEquals("25", size.getValue());
            ((CheckBoxPreference) settings.findPreference("showcmdcbox")).setChecked(true);
            ((CheckBoxPreference) settings.findPreference("widgetfeedback")).setChecked(true);
            assertTrue(prefs().getBoolean("showcmdcbox", false) && prefs().getBoolean("widgetfeedback", false));

            number.setValue("4");
            controller.pause().resume();
            for (int n = 1; n <= 5; n++) {
                int id = controller.get().getResources().getIdentifier("btn_ssh" + n, "id", controller.get().getPackageName());
                assertEquals(n <= 4 ? View.VISIBLE : View.GONE, controller.get().findViewById(id).getVisibility());
            }
        }
    }
}
