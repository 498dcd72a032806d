/*
 * settings screen for hot button 30, holding a preference fragment built from R.xml.editbutton30
 * whose three entries open KeyActivity, save this button's connection settings into a shared slot,
 * or load that slot back over them. Each value is kept in the app's default SharedPreferences
 * under a base name plus a suffix: "serverip30" for this button, "serveripdefault" for the slot.
 * Because the other button screens use the same "default" suffix, the slot carries settings from
 * whichever button saved last to whichever button loads.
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

public class EditButton30 extends PreferenceActivity   {
    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the fragment manager is touched; the fragment then fills the
        // content view.
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    /**
     * static nested so the framework can re-create it via its no-argument constructor.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * suffix added to every key; R.xml.editbutton30 must declare "filechooser30",
         * "setdefault30" and "loaddefault30", because findPreference returns null otherwise and
         * the listener calls would throw.
         */
        String N = "30";
        /**
         * suffix of the slot common to all button screens.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton30);
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // the suffix "30" is passed as the string extra "N"; returning true marks the
                    // click handled.
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // unwritten keys return their fallbacks, so an unedited button saves "default"
                    // for address, port, user, password and timeout, "null" for both auth fields,
                    // "" for the root password and false for both checkboxes.
                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String ipserver = sharedPreferences.getString("serverip" + N, "default");
                    String portsrv = sharedPreferences.getString("serverport" + N, "default");
                    String uname = sharedPreferences.getString("username" + N, "default");
                    String pword = sharedPreferences.getString("password" + N, "default");
                    String authkey = sharedPreferences.getString("authkey" + N, "null");
                    String authpw = sharedPreferences.getString("authpw" + N, "null");
                    String timout = sharedPreferences.getString("timeout" + N, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+ N, false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+ N, false);
                    String rootpw = sharedPreferences.getString("rootpw"+ N, "");
                    // all ten puts share one editor and are committed together by apply(),
                    // replacing the previous slot contents.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip" + Default, ipserver);
                    editor.putString("serverport" + Default, portsrv);
                    editor.putString("username" + Default, uname);
                    editor.putString("password" + Default, pword);
                    editor.putString("authkey" + Default, authkey);
                    editor.putString("authpw" + Default, authpw);
                    editor.putString("timeout" + Default, timout);
                    editor.putBoolean("execrootcheckbox"+ Default, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+ Default, authkeycheckbox);
                    editor.putString("rootpw"+ Default, rootpw);
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();

                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // only the address key was checked, so any other missing slot key loads as the
                    // fallback written here.
                    String ipserver = sharedPreferences.getString("serverip" + Default, "default");
                    String portsrv = sharedPreferences.getString("serverport" + Default, "default");
                    String uname = sharedPreferences.getString("username" + Default, "default");
                    String pword = sharedPreferences.getString("password" + Default, "default");
                    String authkey = sharedPreferences.getString("authkey" + Default, "null");
                    String authpw = sharedPreferences.getString("authpw" + Default, "null");
                    String timout = sharedPreferences.getString("timeout" + Default, "default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+ Default, false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+ Default, false);
                    String rootpw = sharedPreferences.getString("rootpw"+ Default, "");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip" + N, ipserver);
                    editor.putString("serverport" + N, portsrv);
                    editor.putString("username" + N, uname);
                    editor.putString("password" + N, pword);
                    editor.putString("authkey" + N, authkey);
                    editor.putString("authpw" + N, authpw);
                    editor.putString("timeout" + N, timout);
                    editor.putBoolean("execrootcheckbox"+ N, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+ N, authkeycheckbox);
                    editor.putString("rootpw"+ N, rootpw);
                    // apply() updates memory at once and disk later, so MainActivity, started
                    // next, reads the loaded values.
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
}
