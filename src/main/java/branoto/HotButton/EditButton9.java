/*
 * Builds the settings screen for button 9 from a preference XML resource and wires three clickable
 * entries onto it. One entry opens KeyActivity to choose a key file and passes along the button
 * number. The other two copy the button's connection settings to and from a shared set of keys
 * ending in "default" in the default SharedPreferences. Both copy paths save with apply, notify
 * the backup service and show a toast, and loading also returns to MainActivity. Per-button keys
 * are built by appending N, so these handlers only touch button 9's keys and the shared default
 * set.
 */
package branoto.HotButton;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class EditButton9 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment replaces the activity's whole content view, so the activity itself holds no
        // preference logic.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Suffix for every per-button key and the value sent to KeyActivity, so "serverip" + N is
         * "serverip9".
         */
        String N = "9";
        /**
         * Suffix for the shared store: "serverip" + Default is "serveripdefault", the key both
         * copy options read and write.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The resource must declare the three keys looked up below; findPreference returns
            // null for a missing key, and the listener calls would then throw.
            addPreferencesFromResource(R.xml.editbutton9);

            //Recover Preference for the key file chooser of this button
            Preference myPref = findPreference ("filechooser" + N);
            //Recover Preference for 'Set Default'
            Preference myPref2 = findPreference ("setdefault" + N);
            //Recover Preference for 'Load Default'
            Preference myPref3 = findPreference ("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //perform action
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    //Pass button number via the intent
                    intent.putExtra("N", N);
                    startActivity(intent);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
            //Set Default Option
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //perform action
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Ten connection settings are copied; the "command" key is not among them, so
                    // the stored command stays with the button. Any missing source key falls back
                    // to the literal "default", "null" or "", and that literal is written into the
                    // default set.
                    String ipserver = prefs.getString("serverip"+ N, "default");
                    String portsrv = prefs.getString("serverport"+ N, "default");
                    String uname = prefs.getString("username"+ N, "default");
                    String pword = prefs.getString("password"+ N, "default");
                    String authkey = prefs.getString("authkey"+ N, "null");
                    String authpw = prefs.getString("authpw"+ N, "null");
                    String timout = prefs.getString("timeout"+ N, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox"+ N, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+ N, false);
                    String rootpw = prefs.getString("rootpw"+ N, "");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("serverip" + Default, ipserver);
                    editor.putString("serverport" + Default, portsrv);
                    editor.putString("username" + Default, uname);
                    editor.putString("password" + Default, pword);
                    editor.putString("authkey" + Default, authkey);
                    editor.putString("authpw" + Default, authpw);
                    editor.putString("timeout" + Default, timout);
                    editor.putBoolean("execrootcheckbox" + Default, rootexecute);
                    editor.putBoolean("keyauthcheckbox" + Default, authkeycheckbox);
                    editor.putString("rootpw" + Default, rootpw);
                    // apply updates the in-memory values at once and writes to disk in the
                    // background, so the toast shows without waiting for the write.
                    editor.apply();
                    //Backup Shared Preferences
                    BackupManager bm = new BackupManager(getActivity());
                    // Tells the backup service that the preferences changed so a backup gets
                    // scheduled; it does not run the backup immediately.
                    bm.dataChanged();
                    Toast toast = Toast.makeText(getActivity(),"Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });
            //Load Default Option
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //perform action
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Past the guard, any other default key that is absent still yields its
                    // fallback, so a partly filled default set overwrites this button with
                    // "default", "null" or "" values.
                    String ipserver = prefs.getString("serverip"+ Default, "default");
                    String portsrv = prefs.getString("serverport"+ Default, "default");
                    String uname = prefs.getString("username"+ Default, "default");
                    String pword = prefs.getString("password"+ Default, "default");
                    String authkey = prefs.getString("authkey"+ Default, "null");
                    String authpw = prefs.getString("authpw"+ Default, "null");
                    String timout = prefs.getString("timeout"+ Default, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox"+ Default, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+ Default, false);
                    String rootpw = prefs.getString("rootpw"+ Default, "");
                    SharedPreferences.Editor editor = prefs.edit();
                    // Mirrors Set Default with source and target swapped: "serveripdefault" goes
                    // to "serverip9", and so on for all ten settings.
                    editor.putString("serverip" + N, ipserver);
                    editor.putString("serverport" + N, portsrv);
                    editor.putString("username" + N, uname);
                    editor.putString("password" + N, pword);
                    editor.putString("authkey" + N, authkey);
                    editor.putString("authpw" + N, authpw);
                    editor.putString("timeout" + N, timout);
                    editor.putBoolean("execrootcheckbox" + N, rootexecute);
                    editor.putBoolean("keyauthcheckbox" + N, authkeycheckbox);
                    editor.putString("rootpw" + N, rootpw);
                    editor.apply();
                    //Backup Shared Preferences
                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();
                    Toast toast = Toast.makeText(getActivity(),"Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    //MainActivity call
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // The guard above returns before this point, so an empty default set leaves
                    // the user on this screen with no toast and no return to MainActivity.
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
}
