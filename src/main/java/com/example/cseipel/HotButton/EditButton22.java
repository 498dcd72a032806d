/*
 * Builds the settings screen for button 22. The outer activity places the nested fragment, which
 * loads R.xml.editbutton22 and wires three entries. One opens KeyActivity. Another copies the ten
 * "…22" connection values to "…default" keys. The last copies the "…default" values back over
 * "…22" and moves to MainActivity. The default keys are shared with EditButton20 and EditButton21,
 * so saving here replaces the set that those screens would load.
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

public class EditButton22 extends PreferenceActivity { //Get components from Preference Screen and add click listeners
    public String N;

    /**
     * Static fragment; the listeners use getActivity() for their context, toasts and intents.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Suffix "22": the authkey value for this button lives under "authkey22", and KeyActivity
         * is sent the same string.
         */
        String N="22";
        /**
         * "authkey" + Default gives "authkeydefault", shared across the button screens.
         */
        String Default="default";
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must provide filechooser22, setdefault22 and loaddefault22, because a key it
            // lacks gives a null preference and a crash at the listener calls.
            addPreferencesFromResource(R.xml.editbutton22);
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" +N);
            Preference myPref3 = findPreference("loaddefault" +N);
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) { //Launches file chooser
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    intent.putExtra("N",N );
                    startActivity(intent);
                    // true tells the framework the click was handled.
                    return true;
                }
            });
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) { //Copies settings to default values
                    SharedPreferences sp = PreferenceManager .getDefaultSharedPreferences(getActivity());
                    String ipserver = sp.getString("serverip" + N, "default");
                    String portsrv = sp.getString("serverport" + N, "default");
                    String uname = sp.getString("username" + N, "default");
                    String pword = sp.getString("password" + N, "default");
                    // The two auth fields fall back to the string "null", not a Java null, so that
                    // text is what gets copied when they are unset.
                    String authkey = sp.getString("authkey" + N, "null");
                    String authpw = sp.getString("authpw"+N, "null");
                    String timout = sp.getString("timeout" + N, "default");
                    boolean rootexecute = sp.getBoolean("execrootcheckbox" +N,false);
                    boolean authkeycheckbox = sp.getBoolean("keyauthcheckbox" +N,false);
                    // rootpw falls back to an empty string, unlike the other strings.
                    String rootpw = sp.getString("rootpw"+N, "");

                    // One editor for the ten values; nothing is stored until the apply call.
                    SharedPreferences.Editor spE = sp.edit();
                    spE.putString("serverip" + Default, ipserver);
                    spE.putString("serverport" + Default, portsrv);
                    spE.putString("username" + Default, uname);
                    spE.putString("password" + Default, pword);
                    spE.putString("authkey" + Default, authkey);
                    spE.putString("authpw" + Default, authpw);
                    spE.putString("timeout" + Default, timout);
                    spE.putBoolean("execrootcheckbox" + Default, rootexecute);
                    spE.putBoolean("keyauthcheckbox" + Default, authkeycheckbox);
                    spE.putString("rootpw"+Default,rootpw);
                    // apply is asynchronous and reports no failure, so the toast always follows.
                    spE.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();

                    return true;
                }
            });
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) { //Overwrites current settings with default
                    SharedPreferences sp = PreferenceManager .getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sp.contains("serverip" + Default)) return true;
                    // The reads mirror the copy handler's fallbacks, so a value stored as
                    // "default" and a missing one end up the same.
                    String ipserver = sp.getString("serverip" + Default, "default");
                    String portsrv = sp.getString("serverport" + Default, "default");
                    String uname = sp.getString("username" + Default, "default");
                    String pword = sp.getString("password" + Default, "default");
                    String authkey = sp.getString("authkey" + Default, "null");
                    String authpw = sp.getString("authpw"+Default, "null");
                    String timout = sp.getString("timeout" + Default, "default");
                    boolean rootexecute = sp.getBoolean("execrootcheckbox" + Default,false);
                    boolean authkeycheckbox = sp.getBoolean("keyauthcheckbox" + Default,false);
                    String rootpw = sp.getString("rootpw"+Default,"");

                    SharedPreferences.Editor spE = sp.edit();
                    // Each of button 22's ten keys is overwritten in one batch, committed by the
                    // apply below.
                    spE.putString("serverip" + N, ipserver);
                    spE.putString("serverport" + N, portsrv);
                    spE.putString("username" + N, uname);
                    spE.putString("password" + N, pword);
                    spE.putString("authkey" + N, authkey);
                    spE.putString("authpw" + N, authpw);
                    spE.putString("timeout" + N, timout);
                    spE.putBoolean("execrootcheckbox" + N, rootexecute);
                    spE.putBoolean("keyauthcheckbox" + N, authkeycheckbox);
                    spE.putString("rootpw"+N, rootpw);
                    spE.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // Opens MainActivity after the overwrite; when no defaults exist, the early
                    // return skips both the toast and this step.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace swaps whatever fragment is in android.R.id.content for a new one, and commit
        // schedules the change.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

}
