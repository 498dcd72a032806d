/*
 * Builds the settings screen for button 1 and lets the user move that button's connection settings
 * to and from one shared default set. The activity only hosts a preference fragment, which loads
 * the button's XML preferences and wires three clickable entries. The first opens KeyActivity with
 * the button number. The second copies ten per-button values into keys ending in the default
 * suffix, and the third copies them back and then opens MainActivity. Both copies read and write
 * the app's default SharedPreferences, the store every EditButton screen shares.
 */
package com.example.cseipel.HotButton;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;
import branoto.HotButton.KeyActivity;

public class EditButton1 extends PreferenceActivity {

    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in the activity's whole content area;
        // commit only schedules the transaction, so the fragment's onCreate runs after this method
        // returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    //Fragment that shows the preferences from this button's xml resource
    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Suffix that ties each key this fragment touches to button 1, e.g. "serverip" + N gives
         * serverip1; keys match exactly, so serverip1 and serverip11 never collide.
         */
        String N = "1";
        /**
         * Suffix of the shared copy, e.g. "serverip" + Default gives serveripdefault, so the
         * default set sits beside the numbered sets in the same store.
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton1);

            // These keys must exist in R.xml.editbutton1: findPreference returns null for an
            // unknown key, and the listener calls below would then throw a NullPointerException.
            final Preference myPref = findPreference("filechooser" + N);
            final Preference myPref2 = findPreference("setdefault" + N);
            final Preference myPref3 = findPreference("loaddefault" + N);


            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // Only the button number goes along, as the String "1" under extra name N.
                    intent.putExtra("N", N);
                    startActivity(intent);


                    // Returning true tells the preference framework the click was handled here.
                    return true;
                }


            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    //getting relevant to be overwritten settings
                    SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A key this button never saved yields its fallback, and that fallback is
                    // written out as a real value, so copying an unsaved button stores the text
                    // default under serveripdefault.
                    String ipserver = PREFERENCES.getString("serverip" + N, "default");
                    String portsrv = PREFERENCES.getString("serverport" + N, "default");
                    String uname = PREFERENCES.getString("username" + N, "default");
                    String pword = PREFERENCES.getString("password" + N, "default");
                    // The auth values fall back to the text null, not a Java null, and rootpw
                    // below falls back to an empty string.
                    String authkey = PREFERENCES.getString("authkey" + N, "null");
                    String authpw = PREFERENCES.getString("authpw" + N, "null");
                    String timout = PREFERENCES.getString("timeout" + N, "default");
                    boolean rootexecute = PREFERENCES.getBoolean("execrootcheckbox" + N, false);
                    boolean authkeycheckbox = PREFERENCES.getBoolean("keyauthcheckbox" + N, false);
                    String rootpw = PREFERENCES.getString("rootpw" + N, "");

                    //writing settings to their appropriate place in the default shared preferences
                    SharedPreferences.Editor editor = PREFERENCES.edit();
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
                    // apply changes the in-memory store at once and saves to disk in the
                    // background, so the next read in this process already sees the copied values.
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();

                    return true;
                }
            });
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    //getting relevant to be overwritten settings
                    SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!PREFERENCES.contains("serverip" + Default)) return true;
                    // Only serverip is checked above, so any other default key that is absent
                    // still comes back as its fallback here.
                    String ipserver = PREFERENCES.getString("serverip" + Default, "default");
                    String portsrv = PREFERENCES.getString("serverport" + Default, "default");
                    String uname = PREFERENCES.getString("username" + Default, "default");
                    String pword = PREFERENCES.getString("password" + Default, "default");
                    String authkey = PREFERENCES.getString("authkey" + Default, "null");
                    String authpw = PREFERENCES.getString("authpw" + Default, "null");
                    String timout = PREFERENCES.getString("timeout" + Default, "default");
                    boolean rootexecute = PREFERENCES.getBoolean("execrootcheckbox" + Default, false);
                    boolean authkeycheckbox = PREFERENCES.getBoolean("keyauthcheckbox" + Default, false);
                    String rootpw = PREFERENCES.getString("rootpw" + Default, "");

                    //writing settings to their appropriate place in the default shared preferences
                    SharedPreferences.Editor editor = PREFERENCES.edit();
                    // These writes replace whatever was entered for button 1; there is no undo.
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

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();

                    //return to the MainActivity since we're done here
                    Intent intent1 = new Intent(getActivity(), MainActivity.class);
                    // Unlike the copy to the default store, this path leaves the settings screen
                    // once the copy is done.
                    startActivity(intent1);

                    return true;
                }
            });



        }



    }

}
