/*
 * Runs the settings screen for button 11 through a preference fragment loaded from
 * R.xml.editbutton11. Three entries get click handlers: one opens KeyActivity with the button
 * number, one saves the button's connection values as the shared default, and one loads the shared
 * default over the button's values and then moves on to MainActivity. All values live in the app's
 * default SharedPreferences under a base name plus either 11 or the default suffix. That store is
 * shared with the other EditButton screens, so a default saved here can be loaded by any of them.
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

public class EditButton11 extends PreferenceActivity {

    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the activity's content area; commit queues the change, so the
        // fragment's onCreate runs later.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Button suffix, e.g. "username" + N gives username11, a key distinct from username1
         * because keys match in full.
         */
        String N = "11";
        /**
         * Suffix of the shared default set, e.g. "username" + Default gives usernamedefault.
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton11);

            // findPreference returns null for a key missing from the XML, and the listener setup
            // below would then throw, so the resource must define all three keys.
            final Preference myPref = findPreference("filechooser" + N);
            final Preference myPref2 = findPreference("setdefault" + N);
            final Preference myPref3 = findPreference("loaddefault" + N);


            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The button number reaches KeyActivity only as this String extra, here "11".
                    intent.putExtra("N", N);
                    startActivity(intent);


                    // Returning true marks the click as consumed by this listener.
                    return true;
                }

            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    //getting relevant to be overwritten settings
                    SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Any value button 11 never saved is read as its fallback and then stored
                    // under the default key, e.g. an unset username11 makes usernamedefault hold
                    // the text default.
                    String ipserver = PREFERENCES.getString("serverip" + N, "default");
                    String portsrv = PREFERENCES.getString("serverport" + N, "default");
                    String uname = PREFERENCES.getString("username" + N, "default");
                    String pword = PREFERENCES.getString("password" + N, "default");
                    // Fallbacks differ by field: the text null for the auth values, an empty
                    // string for rootpw and false for both checkboxes.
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
                    // apply makes the new defaults visible to reads in this process at once and
                    // writes them to disk in the background.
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
                    // Reaching here only proves serveripdefault exists; the other nine default
                    // keys still fall back one by one if they are absent.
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
                    // These writes replace button 11's current values, so whatever was entered
                    // before is lost.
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
                    // Only this load path navigates away; saving as the default leaves the user on
                    // the settings screen.
                    startActivity(intent1);

                    return true;
                }
            });

        }
    }
}
