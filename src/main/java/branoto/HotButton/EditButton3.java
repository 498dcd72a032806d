/*
 * Shows the settings screen for button 3 and wires three of its entries to actions. The activity
 * only hosts a fragment. The fragment loads its preference layout, then attaches click listeners
 * that either open KeyActivity with the button number, copy this button's ten connection values
 * into a shared set of keys ending in "default", or copy that shared set back over this button's
 * keys. Both copy paths use the default SharedPreferences, so any screen building keys with the
 * same "default" suffix reads and writes the same shared values. After each copy the backup
 * service is told the data changed and a toast confirms the copy.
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

public class EditButton3 extends PreferenceActivity {

//This is where we load the preferences file

    @Override
    public void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

        // replace swaps out whatever fragment already sits in the root content container, so only
        // this settings fragment is shown there.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();

    }

    /**
     * Builds every preference key by joining a field name to a suffix: "serverip" + N gives
     * "serverip3" and "serverip" + Default gives "serveripdefault".
     */
    public static class MyPreferenceFragment extends PreferenceFragment

    {
        /**
         * Suffix for this button's own keys; the same text is handed to KeyActivity as the "N"
         * extra.
         */
        String N = "3";
        /**
         * Suffix of the shared store; the two copy actions differ only in which suffix they read
         * and which they write.
         */
        String Default = "default";


        @Override

        public void onCreate(final Bundle savedInstanceState)

        {

            super.onCreate(savedInstanceState);

            // Must run before the findPreference calls, which search the hierarchy this inflates.
            // The XML has to declare "filechooser3", "setdefault3" and "loaddefault3", because
            // findPreference gives null for a missing key and setting a listener on it would then
            // throw.
            addPreferencesFromResource(R.xml.editbutton3);

            /** Here I found the file selection view
             * this launches the class KeyActivity.java
             *
             */

            Preference myPref = findPreference("filechooser" + N);

            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            // Returning true marks the click as handled, so the preference does no further click
            // handling of its own.
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override

                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(getActivity(), KeyActivity.class);

                    // The button number travels as a String extra named "N".
                    intent.putExtra("N", N);

                    startActivity(intent);

                    return true;


                }

            });



            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {// We call the preference table that was updated

                @Override

                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences sharedPreferences = PreferenceManager

                            .getDefaultSharedPreferences(getActivity());

                    // Each read falls back to a literal when the button has no value yet, and that
                    // literal is then stored as if it were real. For example, with no
                    // "serverport3" saved, "serverportdefault" becomes the text "default".
                    String ipserver = sharedPreferences.getString("serverip" + N, "default");

                    String portsrv = sharedPreferences.getString("serverport" + N, "default");;

                    String uname = sharedPreferences.getString("username" + N, "default");

                    String pword = sharedPreferences.getString("password" + N, "default");;

                    // The auth fields fall back to the four-letter text "null", not a Java null.
                    String authkey = sharedPreferences.getString("authkey" + N, "null");;
                    String authpw = sharedPreferences.getString("authpw" + N, "null");;


                    String timout = sharedPreferences.getString("timeout" + N, "default");

                    // Booleans fall back to false, and the root password falls back to an empty
                    // string.
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox" + N, false);

                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox" + N, false);

                    String rootpw = sharedPreferences.getString("rootpw" + N, "");


                    // All ten puts go into one editor, so they take effect together in a single
                    // apply.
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

                    // apply updates the in-memory store at once and writes to disk in the
                    // background, so reads made after this click already see the new values.
                    editor.apply();
                    // ---- Enable Backup Manager -----

                    BackupManager bm = new BackupManager(getActivity());
                    // Tells Android's backup service that the app's stored data changed, so it can
                    // schedule a backup.
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);

                    toast.show();

                    return true;

                }

            });


            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {// We call the preference table that was updated

                @Override

                public boolean onPreferenceClick(Preference preference) {

                    // If "serveripdefault" was never written, the check below returns at once:
                    // nothing is copied, no toast shows and MainActivity is not opened.
                    SharedPreferences sharedPreferences = PreferenceManager

                            .getDefaultSharedPreferences(getActivity());

                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // Past the guard only "serveripdefault" is known to exist. The other nine keys
                    // may still be absent and then fall back to the same literals as in the copy
                    // above.
                    String ipserver = sharedPreferences.getString("serverip" + Default, "default");

                    String portsrv = sharedPreferences.getString("serverport" + Default, "default");;

                    String uname = sharedPreferences.getString("username" + Default, "default");

                    String pword = sharedPreferences.getString("password" + Default, "default");;

                    String authkey = sharedPreferences.getString("authkey" + Default, "null");;
                    String authpw = sharedPreferences.getString("authpw" + Default, "null");;


                    String timout = sharedPreferences.getString("timeout" + Default, "default");

                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox" + Default, false);

                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox" + Default, false);

                    String rootpw = sharedPreferences.getString("rootpw" + Default, "");


                    // Writes the shared values over all ten of this button's keys, so any values
                    // edited on this screen are replaced.
                    SharedPreferences.Editor editor = sharedPreferences.edit();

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
                    // ---- Enable Backup Manager -----

                    BackupManager bm = new BackupManager(getActivity());
                    bm.dataChanged();

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);

                    toast.show();

                    // MainActivity opens only after a successful overwrite. Since apply has
                    // already updated memory, its preference reads see the copied values.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);

                    return true;

                }

            });



        }

    }

}
