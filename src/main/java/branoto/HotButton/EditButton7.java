/*
 * Edits the connection settings of hot button slot 7 and moves them to and from a default store
 * that slots 6, 7 and 8 share. The activity only hosts the nested fragment. The fragment inflates
 * the slot's preference screen and wires three clickable preferences: one opens KeyActivity for
 * this slot, one copies the slot's ten settings into the shared store, and one copies them back
 * and then opens MainActivity. All state lives in the app's default SharedPreferences, where each
 * key is a base name plus a suffix, so "serverip7" belongs to this slot and "serveripdefault" to
 * the shared store.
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

public class EditButton7 extends PreferenceActivity {
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // The activity draws no preferences itself; the fragment placed over android.R.id.content
    // builds the screen in its own onCreate.
    getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

public static class MyPreferenceFragment extends PreferenceFragment
{
    /**
     * Slot suffix joined to each base key, so "password" names "password7", and the click targets
     * below are "filechooser7", "setdefault7" and "loaddefault7".
     */
    String N = "7";
    /**
     * Suffix of the shared default store; EditButton6 and EditButton8 use the same literal, so
     * settings saved in slot 6 can be loaded here and the reverse.
     */
    String Default = "default";

@Override
public void onCreate(final Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.editbutton7);


    // findPreference returns null when R.xml.editbutton7 has no preference with that key, so all
    // three keys must exist there before the listeners are attached.
    Preference myPref = findPreference("filechooser" +N);
    Preference myPref2 = findPreference("setdefault" +N);
    Preference myPref3 = findPreference("loaddefault" +N);

    myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {

            // The extra hands the slot to KeyActivity as the string "7", not an int; returning
            // true marks the click as handled.
            Intent intent = new Intent(getActivity(), KeyActivity.class);
            intent.putExtra("N", N);
            startActivity(intent);
            return true;
        }
    });

    myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // When a slot key is absent, its fallback is what gets stored, so an untouched slot
            // writes the literal "default" to "serverportdefault" and the string "null", not a
            // null, to "authpwdefault".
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

            // All ten puts share one editor and one apply(), so the default store is written as a
            // batch; the load listener relies on that when it tests only "serveripdefault".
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
            // apply() changes the in-memory values at once and saves to disk in the background, so
            // a load click right after this sees the new values.
            editor.apply();

            //Notify the backup service of the changed settings
            BackupManager bm = new BackupManager(getActivity());
            bm.dataChanged();
            Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!",Toast.LENGTH_LONG);
            toast.show();

            return true;
        }
    });

    myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // This is the reverse of the save listener. It overwrites every key of slot 7,
            // including passwords and root settings, with the shared default values.
            //with nothing copied to the default store yet, the button keeps its own settings
            if (!sharedPreferences.contains("serverip" + Default)) return true;
            // These fallbacks mirror the save listener's and only take effect if "serveripdefault"
            // exists while another default key is missing.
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

            // Values move from the shared keys to this slot's keys, so "timeoutdefault" is copied
            // to "timeout7"; other slots keep their own values.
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

            //Notify the backup service of the changed settings
            BackupManager bm = new BackupManager(getActivity());
            bm.dataChanged();
            Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
            toast.show();

            // MainActivity opens after apply() has updated memory, so it reads the loaded values;
            // the early return above skips both this and the toast.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);

            return true;
        }
    });
}
}
}
