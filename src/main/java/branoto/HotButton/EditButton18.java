/*
 * Shows a settings screen whose preference keys end in "18": the activity only hosts the nested
 * fragment, which loads the XML and wires three clickable entries. One entry opens KeyActivity
 * with the suffix "18" as extra "N". One copies ten connection values from keys ending in 18 to
 * the same names ending in "default". The third copies them back and then opens MainActivity. The
 * "default" keys carry no number, so EditButton17 and EditButton19 use the same store, and values
 * saved from one screen can be loaded in another.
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

public class EditButton18 extends PreferenceActivity {

   public  String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Puts a new fragment into the activity's root content view; replace rather than add
        // leaves a single fragment there, and the commit is scheduled, so the preferences appear
        // after onCreate returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Static nested class, so the framework can re-create the fragment without an outer instance;
     * every key below is a fixed prefix plus N or Default.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Suffix for this screen's own keys, e.g. "serverip" + N gives "serverip18"; it must match
         * the keys in R.xml.editbutton18.
         */
        String N = "18";
        /**
         * Suffix of the shared store: "serverip" + Default gives "serveripdefault", the same key
         * that every EditButton screen reads and writes.
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls, which search only the hierarchy loaded
            // here.
            addPreferencesFromResource(R.xml.editbutton18);


            // Each lookup returns null if the XML has no entry with that exact key, and the
            // setOnPreferenceClickListener call on it would then throw.
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    // Passes only the suffix "18" under extra "N"; nothing else from this screen
                    // reaches KeyActivity.
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    intent.putExtra("N", N);
                    startActivity(intent);

                    // Returning true marks the click as handled by this listener.
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    // Keys never saved get fallbacks: strings become "default", the two auth
                    // values the text "null", rootpw "" and both checkboxes false, and these
                    // fallbacks are then written as real values.
                    String ipserver = sharedPreferences.getString("serverip" + N, "default");
                    String portsrv = sharedPreferences.getString("serverport" + N, "default");
                    String uname = sharedPreferences.getString("username"+N,"default");
                    String pword = sharedPreferences.getString("password"+N,"default");
                    String authkey = sharedPreferences.getString("authkey"+N,"null");
                    String authpw = sharedPreferences.getString("authpw"+N,"null");
                    String timout = sharedPreferences.getString("timeout"+N,"default");
                    boolean rootexecute = sharedPreferences
                            .getBoolean("execrootcheckbox"+N, false);
                    boolean authkeycheckbox = sharedPreferences
                            .getBoolean("keyauthcheckbox"+N, false);
                    String rootpw = sharedPreferences.getString("rootpw"+N,"");

                    // All ten puts go into one editor, so they land together in a single apply,
                    // overwriting whatever an earlier save from any screen left there.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip"+ Default, ipserver);
                    editor.putString("serverport"+ Default, portsrv);
                    editor.putString("username"+ Default, uname);
                    editor.putString("password"+ Default, pword);
                    editor.putString("authkey"+ Default, authkey);
                    editor.putString("authpw"+ Default, authpw);
                    editor.putString("timeout"+ Default, timout);
                    editor.putBoolean("execrootcheckbox"+ Default, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+ Default, authkeycheckbox);
                    editor.putString("rootpw"+ Default, rootpw);
                    // apply changes the in-memory values at once and writes the file in the
                    // background; dataChanged then asks the backup service to schedule a backup of
                    // the app's data.
                    editor.apply();
                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();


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
                    // Only serverip is checked above, so if other default keys are missing, these
                    // fallbacks are what gets written into this screen's keys.
                    String ipserver = sharedPreferences.getString("serverip" + Default, "default");
                    String portsrv = sharedPreferences.getString("serverport" + Default, "default");
                    String uname = sharedPreferences.getString("username"+Default,"default");
                    String pword = sharedPreferences.getString("password"+Default,"default");
                    String authkey = sharedPreferences.getString("authkey"+Default,"null");
                    String authpw = sharedPreferences.getString("authpw"+Default,"null");
                    String timout = sharedPreferences.getString("timeout"+Default,"default");
                    boolean rootexecute = sharedPreferences
                            .getBoolean("execrootcheckbox"+Default, false);
                    boolean authkeycheckbox = sharedPreferences
                            .getBoolean("keyauthcheckbox"+Default, false);
                    String rootpw = sharedPreferences.getString("rootpw"+Default,"");

                    // Overwrites each of the ten keys ending in 18 with the shared values,
                    // replacing what this screen held before.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip"+ N, ipserver);
                    editor.putString("serverport"+ N, portsrv);
                    editor.putString("username"+ N, uname);
                    editor.putString("password"+ N, pword);
                    editor.putString("authkey"+ N, authkey);
                    editor.putString("authpw"+ N, authpw);
                    editor.putString("timeout"+ N, timout);
                    editor.putBoolean("execrootcheckbox"+ N, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+ N, authkeycheckbox);
                    editor.putString("rootpw"+ N, rootpw);
                    editor.apply();
                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();

                    // Opens MainActivity only after a copy was made; the early return above skips
                    // both the toast and this step.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);

                    return true;
                }
            });

        }
    }

}
