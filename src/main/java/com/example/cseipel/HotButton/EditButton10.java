/*
 * Provides the settings screen for button 10, hosting a preference fragment built from
 * R.xml.editbutton10. Every key the fragment uses is a base name plus the button number or plus
 * the default suffix, all in the app's default SharedPreferences. Clicking filechooser10 opens
 * KeyActivity with the number. Clicking setdefault10 copies the button's ten connection values
 * into the shared default keys. Clicking loaddefault10 copies those shared values back over the
 * button's own keys and then opens MainActivity.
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

public class EditButton10 extends PreferenceActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment takes over the activity's whole content view; commit queues the transaction
        // instead of running it inside this call.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Button suffix: "timeout" + N gives timeout10, which stays separate from timeout1 because
         * lookups match the whole key.
         */
        String N = "10";
        /**
         * Suffix of the shared set, e.g. "timeout" + Default gives timeoutdefault; all three
         * EditButton screens read and write these same keys.
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton10);

            // Each key must be defined in the XML resource, since findPreference returns null for
            // an unknown key and setOnPreferenceClickListener on null would throw.
            final Preference myPref = findPreference("filechooser" + N);
            final Preference myPref2 = findPreference("setdefault" + N);
            final Preference myPref3 = findPreference("loaddefault" + N);


            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // KeyActivity learns which button it serves only from this String extra, here
                    // "10".
                    intent.putExtra("N", N);
                    startActivity(intent);


                    // A true result tells the framework this listener handled the click.
                    return true;
                }

            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    //getting relevant to be overwritten settings
                    SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A value never saved for button 10 comes back as its fallback, and the editor
                    // below stores that fallback, e.g. serverportdefault becomes the text default.
                    String ipserver = PREFERENCES.getString("serverip" + N, "default");
                    String portsrv = PREFERENCES.getString("serverport" + N, "default");
                    String uname = PREFERENCES.getString("username" + N, "default");
                    String pword = PREFERENCES.getString("password" + N, "default");
                    // These two fall back to the text null, rootpw to an empty string and the two
                    // checkboxes to false.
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
                    // All ten puts land together in one apply, which updates memory at once and
                    // saves to disk in the background.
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
                    // The contains check above covers serverip only; any other default key that is
                    // missing yields its fallback here.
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
                    // These writes overwrite button 10's own values in place, replacing whatever
                    // the user had entered.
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
                    // Once the copy is done this path leaves for MainActivity, while the copy to
                    // the default store keeps the user on this screen.
                    startActivity(intent1);

                    return true;
                }
            });

        }
    }
}
