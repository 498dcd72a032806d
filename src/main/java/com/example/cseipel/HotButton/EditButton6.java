/*
 * Provides the settings screen for hot button 6, kept in the app's default SharedPreferences. The
 * activity only hosts a preference fragment, which loads the XML screen and attaches three click
 * handlers: one starts KeyActivity with this button's suffix, one saves the button's ten
 * connection values into the shared keys ending in "default", and one restores those shared values
 * into the button's keys before launching MainActivity. Each key is a base name with a suffix
 * appended, so per-button and shared values share one preferences file.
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

public class EditButton6 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment takes over the activity's root content view; commit() queues the
        // transaction for the main thread instead of running it right away.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Appended to every base key, e.g. "authkey" + "6" gives "authkey6"; also the value passed
         * to KeyActivity.
         */
        String N="6";
        /**
         * Appended for the shared store, so "authkey" becomes "authkeydefault"; the button 4 and 5
         * screens write these same keys, so saving from one replaces what another stored.
         */
        String Default="default";

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the lookups below; findPreference returns null for preferences that
            // have not been added yet.
            addPreferencesFromResource(R.xml.editbutton6);

            Preference myPref = findPreference("filechooser"+ N);
            Preference myPref2 = findPreference("setdefault"+ N);
            Preference myPref3 = findPreference("loaddefault"+ N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference){
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // Sent as the String suffix, not as an int.
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference){
                    // When a button key was never set, its fallback is what gets copied: an unset
                    // "serverport6" stores "default" as "serverportdefault", unset auth fields
                    // store "null", and an unset root password stores an empty string.
                    SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String ipserver=prefs.getString("serverip"+ N, "default");
                    String portsrv=prefs.getString("serverport"+ N, "default");
                    String uname=prefs.getString("username"+ N, "default");
                    String pword=prefs.getString("password" + N, "default");
                    String authkey=prefs.getString("authkey" + N, "null");
                    String authpw=prefs.getString("authpw" + N, "null");
                    String timout=prefs.getString("timeout" + N, "default");
                    boolean rootexecute=prefs.getBoolean("execrootcheckbox" + N, false);
                    boolean authkeycheckbox=prefs.getBoolean("keyauthcheckbox" + N, false);
                    String rootpw=prefs.getString("rootpw" + N, "");
                    SharedPreferences.Editor editor = prefs.edit();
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
                    // apply() updates the in-memory map right away and writes to disk in the
                    // background, so a following load on this screen already sees these values.
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference){
                    SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Mirror of the copy above. Every key read here must be one written there, or
                    // that field never makes the round trip.
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Only the server address key was tested above; any other key absent from the
                    // store still overwrites the button's value with its fallback.
                    String ipserver=prefs.getString("serverip"+ Default, "default");
                    String portsrv=prefs.getString("serverport"+ Default, "default");
                    String uname=prefs.getString("username"+ Default, "default");
                    String pword=prefs.getString("password" + Default, "default");
                    String authkey=prefs.getString("authkey" + Default, "null");
                    String authpw=prefs.getString("authpw" + Default, "null");
                    String timout=prefs.getString("timeout"+ Default, "default");
                    boolean rootexecute=prefs.getBoolean("execrootcheckbox"+ Default, false);
                    boolean authkeycheckbox=prefs.getBoolean("keyauthcheckbox"+ Default, false);
                    String rootpw=prefs.getString("rootpw"+ Default, "");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("serverip"+ N, ipserver);
                    editor.putString("serverport"+ N, portsrv);
                    editor.putString("username"+ N, uname);
                    editor.putString("password"+ N, pword);
                    editor.putString("authkey"+ N, authkey);
                    editor.putString("authpw"+ N, authpw);
                    editor.putString("timeout"+ N, timout);
                    editor.putBoolean("execrootcheckbox"+ N, rootexecute);
                    editor.putBoolean("keyauthcheckbox" + N, authkeycheckbox);
                    editor.putString("rootpw" + N, rootpw);
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // Reached only when a copy happened; the early return above skips the toast
                    // and this navigation.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);

                    return true;
                }
            });
        }
    }
}
