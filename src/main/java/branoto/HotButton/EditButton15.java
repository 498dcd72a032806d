/*
 * Edit screen for button 15: the activity only hosts a preference fragment, which inflates its XML
 * and wires three clickable entries. One entry opens KeyActivity with the button number, one
 * copies this button's ten connection values into a shared "default" slot, and one copies that
 * slot back over this button and then opens MainActivity. Every value lives in the app's default
 * SharedPreferences under a key built as base name plus suffix, so "serverip15" is this button's
 * address and "serveripdefault" is the shared copy.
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

public class EditButton15 extends PreferenceActivity {
    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // replace() removes any fragment already in the root content container, so after the
        // activity is recreated only the newly built fragment is shown.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Static nested class, so the framework can rebuild the fragment through its no-argument
     * constructor.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Suffix for every key this fragment reads or writes; it must match the keys in
         * R.xml.editbutton15, e.g. "setdefault" + "15" gives "setdefault15".
         */
        String N = "15";
        /**
         * Screens 14 and 16 use the same "default" suffix, so all of them share one slot and the
         * most recent copy from any of them wins.
         */
        String Default="default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls, which only see keys this resource added; a
            // key missing from the XML yields null, and the listener call on it then throws
            // NullPointerException.
            addPreferencesFromResource(R.xml.editbutton15);

            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The button number travels as the string extra "N", here "15".
                    intent.putExtra("N", N);

                    startActivity(intent);
                    return true;
                }
            });
            // Copies this button's connection settings to the default store
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


                    // For a button never configured, the fallbacks are copied: "default" for
                    // address, port, user, password and timeout, "null" for both auth fields, an
                    // empty root password and false for both checkboxes.
                    String ipserver = prefs.getString("serverip" + N, "default");
                    String portsrv = prefs.getString("serverport" + N, "default");
                    String uname = prefs.getString("username" + N, "default");
                    String pword = prefs.getString("password" + N, "default");
                    String authkey = prefs.getString("authkey" + N, "null");
                    String authpw = prefs.getString("authpw" + N, "null");
                    String timout = prefs.getString("timeout" + N, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox" + N, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + N, false);
                    String rootpw = prefs.getString("rootpw" + N, "");


                    // All ten puts share one editor, so apply() publishes them together in memory
                    // and writes them to disk in the background.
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
                    editor.apply();
                    // dataChanged() only asks the backup service to schedule a backup; nothing is
                    // backed up here.
                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });
            // Overwrites this button's connection settings with the default store
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Only the "serverip" key was checked above, so any other key missing from the
                    // slot falls back to its literal, e.g. a missing timeout becomes "default".
                    String ipserver = prefs.getString("serverip" + Default, "default");
                    String portsrv = prefs.getString("serverport" + Default, "default");
                    String uname = prefs.getString("username" + Default, "default");
                    String pword = prefs.getString("password" + Default, "default");
                    String authkey = prefs.getString("authkey" + Default, "null");
                    String authpw = prefs.getString("authpw" + Default, "null");
                    String timout = prefs.getString("timeout" + Default, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox" + Default, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + Default, false);
                    String rootpw = prefs.getString("rootpw" + Default, "");


                    SharedPreferences.Editor editor = prefs.edit();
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

                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    Toast toast2 = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast2.show();
                    // MainActivity is started on top; this screen is not finished here.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    return true;
                }
            });
        }
    }
}
