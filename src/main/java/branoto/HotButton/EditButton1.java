/*
 * Settings screen for button 1: the activity shows a PreferenceFragment built from the editbutton1
 * XML, and the fragment wires three of its entries to actions. One entry opens KeyActivity tagged
 * with the button number. Another copies this button's ten connection settings, stored in the
 * default preferences under keys ending in "1", into keys ending in "default". The third copies
 * them back and then opens MainActivity. The "default" keys form one shared slot that EditButton10
 * uses too, so settings saved from one button can be loaded into another. Both copies call
 * BackupManager.dataChanged so the changed preferences get backed up.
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

public class EditButton1 extends PreferenceActivity {
    public String N;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replacing android.R.id.content makes the fragment fill the whole activity.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();
    }


    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Suffix naming this button's keys, e.g. "serverip" + N gives "serverip1".
         */
        String N="1";
        /**
         * Suffix of the shared slot's keys, e.g. "serverip" + Default gives "serverip" followed by
         * "default".
         */
        String Default="default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated before findPreference can see them. The XML has to
            // declare filechooser1, setdefault1 and loaddefault1, because a missing key yields
            // null and the listener calls below would then throw.
            addPreferencesFromResource(R.xml.editbutton1);
            final Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Hands KeyActivity the button number "1" as the "N" extra.
                            final Intent intent2 = new Intent(getActivity(), KeyActivity.class);
                            intent2.putExtra("N", N);
                            startActivity(intent2);
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });

            myPref2.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Reads all ten of this button's settings. Absent keys take the
                            // fallbacks shown, and those fallbacks are then written into the slot
                            // as well. For example, an unset serverport1 stores the text "default"
                            // in the slot's port key, and an unset authkey1 stores the four-letter
                            // text "null" rather than a null value.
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

                            // All ten writes share one editor, so they are applied together.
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
                            // apply() updates the in-memory preferences at once and saves them to
                            // disk in the background.
                            editor.apply();

                            // dataChanged asks the system to schedule a backup; BackupAgent backs
                            // up this same default preferences file.
                            BackupManager bm = new BackupManager(getActivity());
                            bm.dataChanged();

                            Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                            toast.show();

                            return true;
                        }
                    });

            myPref3.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Reverse copy, from the default store into this button's keys.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            //with nothing copied to the default store yet, the button keeps its own settings
                            if (!sharedPreferences.contains("serverip" + Default)) return true;
                            // Only the serverip slot key is checked above, so any other slot key
                            // that was never written comes back as the fallback here and still
                            // overwrites this button's value.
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
                            // Overwrites every connection key of button 1, including the password,
                            // auth and root-password entries.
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

                            // After loading, the app moves to MainActivity instead of staying on
                            // the edited settings.
                            final Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);

                            return true;
                        }
                    });

        }
    }
}
