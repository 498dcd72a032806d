/*
 * Registers the app's default preferences file, which holds the widget button labels, with the
 * backup system under the key "Prefs" so it is backed up and restored.
 */
package com.example.cseipel.HotButton;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class BackupAgent extends BackupAgentHelper {
        @Override
        public void onCreate() {
            String PREFS = getPackageName() + "_preferences";
            BackupHelper prefs = new SharedPreferencesBackupHelper (this, PREFS);
            addHelper("Prefs", prefs);
        }
}
