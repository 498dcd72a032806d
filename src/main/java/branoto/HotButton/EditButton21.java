/*
 * Edits the connection settings of the hot button keyed with the suffix "21" and copies them to or
 * from a shared store keyed with "default". The activity does nothing beyond hosting the nested
 * fragment. The fragment inflates the preference screen and handles three entries: opening
 * KeyActivity for slot "21", saving the slot's ten settings into the shared store, and loading
 * them back before opening MainActivity. Both directions use the app's default SharedPreferences.
 * The shared keys are the same ones the other button editors use, so loading here can pick up
 * settings saved from a different button.
 */
package branoto.HotButton;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class EditButton21 extends PreferenceActivity {
    public String N;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the activity's root content view with the fragment; no layout of its own is set.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();


    }

    /**
     * Static nested, which lets the framework re-create the fragment on its own.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Per-button key suffix: "timeout" becomes "timeout21"; it is also the value sent to
         * KeyActivity.
         */
        String N="21";
        /**
         * Shared-store suffix: "rootpw" plus this gives "rootpwdefault".
         */
        String Default="default";
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Requires "filechooser21", "setdefault21" and "loaddefault21" in the resource; a
            // missing one makes findPreference return null, and the listener assignment then
            // throws.
            addPreferencesFromResource(R.xml.editbutton21);

            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);

            myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // Passes the slot suffix as the "N" extra so KeyActivity targets this button.
                    intent.putExtra("N", N);
                    startActivity(intent);


                    // True marks the click as consumed for the preference framework.
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Unset slot values are copied as their fallbacks: an empty slot writes
                    // "default" into "serveripdefault", "null" into both auth keys, "" into the
                    // root password and false into both checkboxes. After that write, the load
                    // guard in any editor passes.
                    String ipserver=sharedPreferences.getString("serverip"+N,"default");
                    String portsrv=sharedPreferences.getString("serverport"+N,"default");
                    String uname = sharedPreferences.getString("username"+N, "default");
                    String pword = sharedPreferences.getString("password"+N, "default");
                    String authkey = sharedPreferences.getString("authkey"+N, "null");
                    String authpw = sharedPreferences.getString("authpw"+N, "null");
                    String timout = sharedPreferences.getString("timeout"+N, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N,false);
                    String rootpw = sharedPreferences.getString("rootpw"+N, "");

                    // One editor holds all ten puts; apply() updates memory immediately and writes
                    // to disk in the background.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip" + Default, ipserver);
                    editor.putString("serverport" + Default, portsrv);
                    editor.putString("username" + Default, uname);
                    editor.putString("password" + Default, pword);
                    editor.putString("authkey" + Default, authkey);
                    editor.putString("authpw" + Default, authpw);
                    editor.putString("timeout" + Default, timout);
                    editor.putBoolean("execrootcheckbox" + Default,rootexecute);
                    editor.putBoolean("keyauthcheckbox" + Default,authkeycheckbox);
                    editor.putString("rootpw" + Default, rootpw);
                    editor.apply();

                    BackupManager bm = new BackupManager(getActivity());
                    // Lets the backup service know the preferences changed so they can be backed
                    // up.
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(),"Connection settings copied to default store!",Toast.LENGTH_LONG);
                    toast.show();

                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Reverse direction: read with the "default" suffix, write with "21".
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // Apart from serverip, no key is checked; a missing "portdefault"-style entry
                    // resolves to its literal fallback, e.g. "serverport21" becomes "default".
                    String ipserver=sharedPreferences.getString("serverip"+Default,"default");
                    String portsrv=sharedPreferences.getString("serverport"+Default,"default");
                    String uname = sharedPreferences.getString("username"+Default, "default");
                    String pword = sharedPreferences.getString("password"+Default, "default");
                    String authkey = sharedPreferences.getString("authkey"+Default, "null");
                    String authpw = sharedPreferences.getString("authpw"+Default, "null");
                    String timout = sharedPreferences.getString("timeout"+Default, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default,false);
                    String rootpw = sharedPreferences.getString("rootpw"+Default, "");

                    // Replaces the button's stored settings, passwords included, without
                    // confirmation.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip" + N, ipserver);
                    editor.putString("serverport" + N, portsrv);
                    editor.putString("username" + N, uname);
                    editor.putString("password" + N, pword);
                    editor.putString("authkey" + N, authkey);
                    editor.putString("authpw" + N, authpw);
                    editor.putString("timeout" + N, timout);
                    editor.putBoolean("execrootcheckbox" + N,rootexecute);
                    editor.putBoolean("keyauthcheckbox" + N,authkeycheckbox);
                    editor.putString("rootpw" + N, rootpw);
                    editor.apply();

                    BackupManager bmw = new BackupManager(getActivity());
                    bmw.dataChanged();

                    Toast toast = Toast.makeText(getActivity(),"Connection Settings were overwritten with defaults!",Toast.LENGTH_LONG);
                    toast.show();
                    // After the copy, the screen switches to MainActivity and this editor is not
                    // finished.
                    Intent intentcrap = new Intent(getActivity(), MainActivity.class);
                    startActivity(intentcrap);

                    return true;
                }
            });





        }

    }
}
