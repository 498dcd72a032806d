/*
 * Shows the settings screen for button 19 and moves its connection settings to and from a shared
 * "default" slot. The activity does nothing but install MyPreferenceFragment as its content, and
 * the fragment inflates the preference XML and wires three clickable entries. Every value is kept
 * in the app's default SharedPreferences under a base name plus a suffix, "19" for this button and
 * "default" for the slot. The entries open KeyActivity, copy ten values from the button into the
 * slot, or copy the slot back into the button and open MainActivity.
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

//
// This class is a class to handle and display
//    preferencefragment 19-Edit-Buttons




public class EditButton19 extends PreferenceActivity {

    public String N;


    /**
     * Replaces android.R.id.content with a new fragment, so the preference list takes the whole
     * window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }


    /**
     * Static with a public no-argument constructor, as the framework requires to re-create a
     * fragment after its activity is rebuilt.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        String N;
        String Default;

        /**
         * The two suffixes build every key used below, e.g. "timeout" + N is "timeout19" and
         * "timeout" + Default is "timeoutdefault".
         */
        public MyPreferenceFragment (){
            this.N = "19";
            this.Default = "default";
        }

        @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Has to precede the findPreference calls, and the XML must define "filechooser19",
        // "setdefault19" and "loaddefault19"; findPreference returns null for a key it cannot
        // find, and setting a listener on null throws.
        addPreferencesFromResource(R.xml.editbutton19);

        final Preference myPref = findPreference("filechooser" + N);
        final Preference myPref2 = findPreference("setdefault" + N);
        final Preference myPref3 = findPreference("loaddefault" + N);


        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Sends the suffix "19" as the string extra "N"; the true result tells the
                // framework the click was handled.
                Intent intent = new Intent(getActivity(), KeyActivity.class);
                intent.putExtra("N", N);
                startActivity(intent);

                return true;

            }
        });

        // This preference is set to act as "setdefault" Button to store the current connection settings
        // of this button in the "default"-settings-slot, to make it available for other buttons.
        myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Missing keys give their fallbacks, so copying from a button never saved puts the
                // text "default", "null", false or an empty root password into the slot.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String ipserver = sharedPrefs.getString("serverip" + N, "default");
                String portsrv = sharedPrefs.getString("serverport" +  N, "default");
                String uname = sharedPrefs.getString("username" + N, "default");
                String pword = sharedPrefs.getString("password" + N, "default");
                String authkey = sharedPrefs.getString("authkey" + N, "null");
                String authpw = sharedPrefs.getString("authpw" + N, "null");
                String timout = sharedPrefs.getString("timeout" + N, "default");
                boolean rootexecute = sharedPrefs.getBoolean("execrootcheckbox" + N, false);
                boolean authkeycheckbox = sharedPrefs.getBoolean("keyauthcheckbox" + N, false);
                String rootpw = sharedPrefs.getString("rootpw" + N, "");

                // One editor holds all ten slot writes, so the slot ends up wholly from button 19;
                // apply() changes memory at once and persists asynchronously.
                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                prefsEditor.putString("serverip" + Default, ipserver);
                prefsEditor.putString("serverport" + Default, portsrv);
                prefsEditor.putString("username" + Default, uname);
                prefsEditor.putString("password" + Default, pword);
                prefsEditor.putString("authkey" + Default, authkey);
                prefsEditor.putString("authpw" + Default, authpw);
                prefsEditor.putString("timeout" + Default, timout);
                prefsEditor.putBoolean("execrootcheckbox" + Default, rootexecute);
                prefsEditor.putBoolean("keyauthcheckbox" + Default, authkeycheckbox);
                prefsEditor.putString("rootpw" + Default, rootpw);
                prefsEditor.apply();

                Toast toast = Toast.makeText(getActivity(),
                        "Connection settings copied to default store!",
                        Toast.LENGTH_LONG);
                toast.show();

                return true;

            }
        });


        // This preference is set to act as "loaddefault" Button to overwrite this buttons
        // current connection settings with the ones from the shared preferences "default"-slot.
        myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Reads the same store the setdefault handlers write, so a slot saved from any
                // button, such as button 18, is picked up here.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                //with nothing copied to the default store yet, the button keeps its own settings
                if (!sharedPrefs.contains("serverip" + Default)) return true;
                // Only "serveripdefault" was tested, so any other slot key that is absent takes
                // the same fallback as in setdefault.
                String ipserver = sharedPrefs.getString("serverip" + Default, "default");
                String portsrv = sharedPrefs.getString("serverport" +  Default, "default");
                String uname = sharedPrefs.getString("username" + Default, "default");
                String pword = sharedPrefs.getString("password" + Default, "default");
                String authkey = sharedPrefs.getString("authkey" + Default, "null");
                String authpw = sharedPrefs.getString("authpw" + Default, "null");
                String timout = sharedPrefs.getString("timeout" + Default, "default");
                boolean rootexecute = sharedPrefs.getBoolean("execrootcheckbox" + Default, false);
                boolean authkeycheckbox = sharedPrefs.getBoolean("keyauthcheckbox" + Default, false);
                String rootpw = sharedPrefs.getString("rootpw" + Default, "");

                // Overwrites all ten values of button 19, e.g. "usernamedefault" = "pi" turns
                // "username19" into "pi".
                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                prefsEditor.putString("serverip" + N, ipserver);
                prefsEditor.putString("serverport" + N, portsrv);
                prefsEditor.putString("username" + N, uname);
                prefsEditor.putString("password" + N, pword);
                prefsEditor.putString("authkey" + N, authkey);
                prefsEditor.putString("authpw" + N, authpw);
                prefsEditor.putString("timeout" + N, timout);
                prefsEditor.putBoolean("execrootcheckbox" + N, rootexecute);
                prefsEditor.putBoolean("keyauthcheckbox" + N, authkeycheckbox);
                prefsEditor.putString("rootpw" + N, rootpw);
                prefsEditor.apply();

                Toast toast = Toast.makeText(getActivity(),
                        "Connection Settings were overwritten with defaults!",
                        Toast.LENGTH_LONG);
                toast.show();

                // Runs only when the slot existed, because the early return above ends the click
                // before the toast and this launch.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

                return true;

            }
        });

    }


    }

}
