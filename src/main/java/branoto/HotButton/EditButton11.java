/*
 * Shows the settings screen for hot button 11 and adds actions that copy its connection settings
 * to and from a shared default store in the app's default SharedPreferences. The activity only
 * hosts the fragment. The fragment loads the preference XML and wires three clicks: one opens
 * KeyActivity with the button number, one copies the ten "…11" keys to the matching "…default"
 * keys, and one copies them back and then opens MainActivity. Every key is a base name plus a
 * suffix, so both stores live side by side in one preferences file, and both copy actions flag the
 * data for backup.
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

public class EditButton11 extends PreferenceActivity {
    public String N;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment replaces whatever is in android.R.id.content, the activity's root view, so
        // the preference list fills the screen; commit() only schedules the transaction, so the
        // fragment's own onCreate runs after this method returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Suffix appended to every base key, so "serverip"+N is "serverip11"; it is also the value
         * handed to KeyActivity.
         */
        String N = "11";
        /**
         * Suffix of the shared default store, so "serverip"+Default is "serveripdefault";
         * EditButton12 and EditButton13 use the same suffix and so read and write the same ten
         * keys.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton11);

            // The XML loaded above must define these three keys: findPreference returns null for a
            // missing key, and the setOnPreferenceClickListener calls below would then throw.
            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The anonymous listener reads the fragment's N, so KeyActivity receives the
                    // string "11" under the extra name "N".
                    intent.putExtra("N", N);
                    startActivity(intent);
                    // Returning true tells the preference framework the click is handled.
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Missing keys fall back to literals that are then stored as real values: if
                    // serverport11 was never set, serverportdefault becomes the string "default",
                    // and the two auth fields become "null".
                    String ipserver = sharedPreferences.getString("serverip"+N, "default");
                    String portsrv = sharedPreferences.getString("serverport"+N, "default");
                    String uname = sharedPreferences.getString("username"+N, "default");
                    String pword = sharedPreferences.getString("password"+N, "default");
                    String authkey = sharedPreferences.getString("authkey"+N, "null");
                    String authpw = sharedPreferences.getString("authpw"+N, "null");
                    String timout = sharedPreferences.getString("timeout"+N, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N, false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N, false);
                    String rootpw = sharedPreferences.getString("rootpw"+N,"");

                    // One editor batches all ten writes so they are applied together by the single
                    // apply call.
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("serverip" + Default, ipserver);
                    editor.putString("serverport" + Default, portsrv);
                    editor.putString("username" + Default, uname);
                    editor.putString("password" + Default, pword);
                    editor.putString("authkey" + Default, authkey);
                    editor.putString("authpw" + Default, authpw);
                    editor.putString("timeout" + Default, timout);
                    editor.putBoolean("execrootcheckbox" + Default,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+Default,authkeycheckbox);
                    editor.putString("rootpw"+Default,rootpw);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, reporting no failure back to this code.
                    editor.apply();

                    //writing info to backup manager
                    BackupManager bm = new BackupManager(getActivity());
                    // dataChanged only asks the backup service to schedule a backup; it returns
                    // without waiting for one.
                    bm.dataChanged();

                    //show a toast
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();

                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // Only serveripdefault is tested; each other key still uses its fallback, so a
                    // store holding only that key would set, for example, timeout11 to "default".
                    String ipserver = sharedPreferences.getString("serverip"+Default, "default");
                    String portsrv = sharedPreferences.getString("serverport"+Default, "default");
                    String uname = sharedPreferences.getString("username"+Default, "default");
                    String pword = sharedPreferences.getString("password"+Default, "default");
                    String authkey = sharedPreferences.getString("authkey"+Default, "null");
                    String authpw = sharedPreferences.getString("authpw"+Default, "null");
                    String timout = sharedPreferences.getString("timeout"+Default, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default, false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default, false);
                    String rootpw = sharedPreferences.getString("rootpw"+Default,"");

                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // Each default value is written to the same base name with suffix 11,
                    // replacing what the button held before.
                    editor.putString("serverip"+N,ipserver);
                    editor.putString("serverport"+N,portsrv);
                    editor.putString("username"+N,uname);
                    editor.putString("password"+N,pword);
                    editor.putString("authkey"+N,authkey);
                    editor.putString("authpw"+N,authpw);
                    editor.putString("timeout"+N, timout);
                    editor.putBoolean("execrootcheckbox"+N,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+N,authkeycheckbox);
                    editor.putString("rootpw"+N,rootpw);
                    // apply() changes the in-memory copy before returning, so any later read of
                    // these preferences in this process gets the copied values even before the
                    // disk write ends.
                    editor.apply();

                    //writing info to backup manager
                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    //show a toast
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();

                    // MainActivity is started only on this path; the early return above ends the
                    // click with no toast and no navigation.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);

                    return true;
                }
            });
        }
    }

}
