/*
 * Settings screen for button 10, built the same way as button 1's but on the editbutton10 XML and
 * on keys ending in "10". The hosted fragment sends the file-chooser entry to KeyActivity with N
 * set to "10". It copies the ten connection settings into the shared "default" slot, or loads them
 * back from that slot and then opens MainActivity. Because the slot keys carry no button number, a
 * save made here overwrites whatever any other button saved there, and a later load on any button
 * picks it up. Each copy ends with a backup request.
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

public class EditButton10 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment replaces android.R.id.content, so it forms the whole visible screen.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Button suffix: "timeout" + N becomes "timeout10".
         */
        String N="10";
        /**
         * The slot suffix is the same text for every button, which is what lets buttons share one
         * saved set.
         */
        String Default="default";

        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The entries must exist in editbutton10 under filechooser10, setdefault10 and
            // loaddefault10; findPreference returns null for an absent key, and the listener setup
            // below would then throw.
            addPreferencesFromResource(R.xml.editbutton10);
            final Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Passes "10" as the "N" extra so the opened activity receives this
                            // button's number.
                            final Intent intent2 = new Intent(getActivity(), KeyActivity.class);
                            intent2.putExtra("N", N);
                            startActivity(intent2);
                            return true;
                        }
                    });

            myPref2.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Collects button 10's values, with fallbacks for missing keys. An
                            // unset password10 is copied as the text "default", an unset authpw10
                            // as the text "null", an unset rootpw10 as an empty string, and unset
                            // checkboxes as false.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String ipserver = sharedPreferences.getString("serverip" + N, "default");
                            String portsrv = sharedPreferences.getString("serverport" + N, "default");
                            String uname = sharedPreferences.getString("username" + N, "default");
                            String pword = sharedPreferences.getString("password" + N, "default");
                            String authkey = sharedPreferences.getString("authkey" + N, "null");
                            String authpw = sharedPreferences.getString("authpw" + N, "null");
                            String timout = sharedPreferences.getString("timeout" + N, "default");
                            boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox" + N, false);
                            boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox" + N, false);
                            String rootpw = sharedPreferences.getString("rootpw" + N, "");

                            SharedPreferences.Editor editor = sharedPreferences.edit();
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
                            // apply() returns before the disk write finishes, but later reads in
                            // this process already see the new values.
                            editor.apply();

                            // Tells the backup service the preferences changed, so BackupAgent's
                            // helper saves the updated file on its next run.
                            BackupManager bm = new BackupManager(getActivity());
                            bm.dataChanged();

                            Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                            toast.show();

                            // true tells the preference framework the click was consumed.
                            return true;
                        }
                    });

            myPref3.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Reverse copy, from the default store into button 10's keys.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            //with nothing copied to the default store yet, the button keeps its own settings
                            if (!sharedPreferences.contains("serverip" + Default)) return true;
                            // Passing the contains check guarantees only the slot's serverip key;
                            // the other nine reads may still return their fallbacks.
                            String ipserver = sharedPreferences.getString("serverip" + Default, "default");
                            String portsrv = sharedPreferences.getString("serverport" + Default, "default");
                            String uname = sharedPreferences.getString("username" + Default, "default");
                            String pword = sharedPreferences.getString("password" + Default, "default");
                            String authkey = sharedPreferences.getString("authkey" + Default, "null");
                            String authpw = sharedPreferences.getString("authpw" + Default, "null");
                            String timout = sharedPreferences.getString("timeout" + Default, "default");
                            boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox" + Default, false);
                            boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox" + Default, false);
                            String rootpw = sharedPreferences.getString("rootpw" + Default, "");

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Each of button 10's ten keys is replaced, whether or not the slot
                            // value differs.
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

                            Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                            toast.show();

                            // Opens MainActivity once the defaults have been written.
                            final Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);

                            return true;
                        }
                    });

        }
    }
}
