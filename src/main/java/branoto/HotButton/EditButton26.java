/*
 * Shows the settings screen for button slot 26 and lets it swap connection settings with a shared
 * "default" slot. The activity only hosts MyPreferenceFragment, which loads the editbutton26
 * preference resource and wires up three entries: one opens KeyActivity tagged with the slot, one
 * copies the slot's ten connection values to the shared slot, and one copies them back. Every key
 * is a base name plus a suffix in the app's default SharedPreferences, so "serverip26" belongs to
 * this slot and "serveripdefault" to the shared one.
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

public class EditButton26 extends PreferenceActivity {
    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the contents of android.R.id.content makes the fragment fill the screen;
        // commit() schedules the transaction rather than running it immediately.
        getFragmentManager().beginTransaction().replace(android.R.id.content,new MyPreferenceFragment()).commit();

    }

    /**
     * Static nested class, so the framework can re-create the fragment without an instance of the
     * outer activity.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Suffix added to every per-button key, so "timeout" + "26" gives "timeout26"; it must
         * match the keys declared in the editbutton26 resource.
         */
        String N = "26";
        /**
         * This is the same suffix the other EditButton fragments use, so defaults saved on any
         * button can be loaded here.
         */
        String Default ="default";




        @Override
        public void onCreate(final Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton26);



            // These lookups rely on the resource declaring filechooser26, setdefault26 and
            // loaddefault26; if a key is missing, findPreference returns null and the listener
            // call throws.
            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The slot goes out as the string extra "N", so KeyActivity can tell which
                    // button opened it.
                    intent.putExtra("N", N);
                    startActivity(intent);

                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // All ten values are read before anything is written. A key never set on this
                    // slot falls back to "default", or to the text "null" for authkey and authpw,
                    // empty for rootpw and false for both flags, and that fallback is what gets
                    // saved to the shared slot.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String ipserver = sharedPreferences.getString("serverip"+N, "default");
                    String portsrv = sharedPreferences.getString("serverport"+N, "default");
                    String uname = sharedPreferences.getString("username"+N, "default");
                    String pword = sharedPreferences.getString("password"+N, "default");
                    String authkey = sharedPreferences.getString("authkey"+N, "null");
                    String authpw = sharedPreferences.getString("authpw"+N, "null");
                    String timout = sharedPreferences.getString("timeout"+N, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N,false);
                    String rootpw = sharedPreferences.getString("rootpw"+N, "");


                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("serverip"+Default,ipserver);
                    editor.putString("serverport"+Default,portsrv);
                    editor.putString("username"+Default,uname);
                    editor.putString("password"+Default,pword);
                    editor.putString("authkey"+Default,authkey);
                    editor.putString("authpw"+Default,authpw);
                    editor.putString("timeout"+Default,timout);
                    editor.putBoolean("execrootcheckbox"+Default,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+Default,authkeycheckbox);
                    editor.putString("rootpw"+Default,rootpw);

                    // One apply() commits all ten puts together; it updates memory at once and
                    // writes to disk in the background.
                    editor.apply();

                    BackupManager bm = new BackupManager(getActivity());
                    // This only asks the backup service to schedule a backup of the changed
                    // preferences.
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
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // Only serverip was checked, so a shared key that was never saved falls back
                    // to the literals here, and those overwrite this slot.
                    String ipserver=sharedPreferences.getString("serverip"+Default, "default");
                    String portsrv = sharedPreferences.getString("serverport"+Default, "default");
                    String uname = sharedPreferences.getString("username"+Default, "default");
                    String pword= sharedPreferences.getString("password"+Default, "default");
                    String authkey= sharedPreferences.getString("authkey"+Default, "null");
                    String authpw= sharedPreferences.getString("authpw"+Default, "null");
                    String timout = sharedPreferences.getString("timeout"+Default, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default,false);
                    String rootpw = sharedPreferences.getString("rootpw"+Default, "");


                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("serverip"+N,ipserver);
                    editor.putString("serverport"+N,portsrv);
                    editor.putString("username"+N,uname);
                    editor.putString("password"+N,pword);
                    editor.putString("authkey"+N,authkey);
                    editor.putString("authpw"+N,authpw);
                    editor.putString("timeout"+N,timout);
                    editor.putBoolean("execrootcheckbox"+N,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+N,authkeycheckbox);
                    editor.putString("rootpw"+N,rootpw);

                    editor.apply();

                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!",Toast.LENGTH_LONG);
                    toast.show();

                    // After the overwrite the user goes to MainActivity instead of staying on this
                    // screen.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);

                    return true;

                }

            });


        }
    }



}
