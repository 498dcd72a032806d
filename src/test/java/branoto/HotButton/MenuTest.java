package branoto.HotButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.view.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu of each version. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static String about(ShadowActivity activity) {
        activity.clickMenuItem(R.id.action_about);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String share(ShadowActivity activity) {
        activity.clickMenuItem(R.id.action_share);
        Intent share = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static int backupRequests() {
        return shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).getDataChangedCount();
    }

    /** The ids of the items that the activity's options menu shows. */
    private static List<Integer> items(Activity activity) {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    @Test
    public void branotoMenuShowsAboutSharesAndOpensPremium() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(R.id.action_design, R.id.action_about, R.id.action_share, R.id.action_premium),
                items(activity));
        ShadowActivity menu = shadowOf(activity);
        assertEquals("This Application was written by Jane Doe. For issues, questions or hints feel free to contact me: "
                + "support@mail.example", about(menu));
        assertEquals("Hey!\nCheck out this nice App!\nHot Button SSH Command Tool!\n"
                + "https://play.google.com/store/apps/details?id=branoto.HotButton", share(menu));

        menu.clickMenuItem(R.id.action_premium);
        Intent store = menu.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=branoto.HotButtonPremium&hl=de",
                store.getDataString());
    }

    @Test
    public void cseipelMenuSavesBackupSharesAndShowsAbout() {
        Activity activity = Robolectric.buildActivity(com.example.cseipel.HotButton.MainActivity.class).setup().get();
        assertEquals(Arrays.asList(R.id.action_design, R.id.action_about, R.id.action_share,
                R.id.action_savebackup, R.id.action_loadbackup), items(activity));
        ShadowActivity menu = shadowOf(activity);
        int before = backupRequests();
        assertTrue(menu.clickMenuItem(R.id.action_savebackup));
        assertEquals(before + 1, backupRequests());

        assertTrue(menu.clickMenuItem(R.id.action_loadbackup));
        assertEquals(before + 1, backupRequests());
        assertNull(menu.getNextStartedActivity());

        assertEquals("Hey!\nCheck out this nice App!\nHot Button SSH Command Tool!\n"
                + "https://play.google.com/store/apps/details?id=example.HotButton", share(menu));
        assertEquals("This Application was written by Jane Doe. For issues, questions or hints feel free to contact me: "
                + "jane.doe@mail.example", about(menu));
    }
}
