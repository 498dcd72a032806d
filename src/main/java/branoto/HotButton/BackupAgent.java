package branoto.HotButton;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * Backs up the default shared preferences file, which holds the button settings, under the helper
 * key "Prefs".
 */
public class BackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        // Name of the default shared preferences file
        String PREFS = getPackageName() + "_preferences";

        // Allocate a helper and add it to the backup agent
        SharedPreferencesBackupHelper helper =
                new SharedPreferencesBackupHelper(this, PREFS);
        addHelper("Prefs", helper);
    }
}
