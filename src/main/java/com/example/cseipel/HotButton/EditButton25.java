/*
 * Edits connection settings for button slot 25 and copies them to or from a shared default slot.
 * All values are kept in the app's default SharedPreferences under a base name plus a suffix, "25"
 * here or "default" for the shared slot, so "authkey" becomes "authkey25" or "authkeydefault". The
 * activity only hosts the fragment, which inflates the screen and wires three clicks: open
 * KeyActivity for this slot, save the slot's ten settings as defaults, or load the defaults back
 * and go to MainActivity. EditButton23 and EditButton24 write the same "default" keys into the
 * same store, so settings saved as default there can be loaded into this slot.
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

public class EditButton25 extends PreferenceActivity {


    public String N;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swaps a new fragment into the window's content view, making the preference screen fill
        // the activity.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }
    /**
     * Static nested, so the framework can re-create the fragment through its no-argument
     * constructor without holding the outer activity.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Key suffix for slot 25; every key the listeners read or write, and the extra given to
         * KeyActivity, is derived from it.
         */
        String N = "25";
        /**
         * Suffix of the shared slot; the identical literal in every EditButton screen is what
         * links their saved defaults.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The editbutton25 XML has to define "filechooser25", "setdefault25" and
            // "loaddefault25"; without one, findPreference returns null and setting its listener
            // throws.
            addPreferencesFromResource(R.xml.editbutton25);
            Preference myPref = findPreference("filechooser"+ N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                public boolean onPreferenceClick(Preference preference){
                    Intent myIntent = new Intent(getActivity(), KeyActivity.class);
                    myIntent.putExtra("N", N);
                    startActivity(myIntent); // passes current prefs file number to keyactivity
                    return true;
                }
            });
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference){
                    // Get value currently in 25th prefs file
                    SharedPreferences mypreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A setting never written for slot 25 is read as its fallback and saved as the
                    // default: an unset timeout is stored as the text "default" under
                    // "timeoutdefault", unset checkboxes as false.
                    String ipserver = mypreferences.getString("serverip"+N, "default");
                    String portsrv = mypreferences.getString("serverport"+N, "default");
                    String uname = mypreferences.getString("username"+N, "default");
                    String pword = mypreferences.getString("password"+N, "default");
                    String authkey = mypreferences.getString("authkey"+N, "null");
                    String authpw = mypreferences.getString("authpw"+N, "null");
                    String timout = mypreferences.getString("timeout"+N, "default");
                    boolean rootexecute = mypreferences.getBoolean("execrootcheckbox"+N, false);
                    boolean authkeycheckbox = mypreferences.getBoolean("keyauthcheckbox"+N, false);
                    String rootpw = mypreferences.getString("rootpw"+N, "");
                    // Save value in Default file
                    SharedPreferences.Editor editor = mypreferences.edit();
                    editor.putString("serverip"+Default, ipserver);
                    editor.putString("serverport"+Default, portsrv);
                    editor.putString("username"+Default, uname);
                    editor.putString("password"+Default, pword);
                    editor.putString("authkey"+Default, authkey);
                    editor.putString("authpw"+Default, authpw);
                    editor.putString("timeout"+Default, timout);
                    editor.putBoolean("execrootcheckbox"+Default, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+Default, authkeycheckbox);
                    editor.putString("rootpw"+Default, rootpw);
                    // apply() updates the in-memory store right away and writes to disk in the
                    // background, so the load listener can read these values immediately.
                    editor.apply();
                    Toast toast =Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });
            // Overwrites all ten settings of slot 25 with the shared defaults, then opens
            // MainActivity.
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference){
                    // Get value currently in Default file
                    SharedPreferences mypreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!mypreferences.contains("serverip" + Default)) return true;
                    // Only serverip was checked above; the save listener writes all ten default
                    // keys in one batch, and any key still absent takes the same fallback as in
                    // the save path.
                    String ipserver = mypreferences.getString("serverip"+Default, "default");
                    String portsrv = mypreferences.getString("serverport"+Default, "default");
                    String uname = mypreferences.getString("username"+Default, "default");
                    String pword = mypreferences.getString("password"+Default, "default");
                    String authkey = mypreferences.getString("authkey"+Default, "null");
                    String authpw = mypreferences.getString("authpw"+Default, "null");
                    String timout = mypreferences.getString("timeout"+Default, "default");
                    boolean rootexecute = mypreferences.getBoolean("execrootcheckbox"+Default, false);
                    boolean authkeycheckbox = mypreferences.getBoolean("keyauthcheckbox"+Default, false);
                    String rootpw = mypreferences.getString("rootpw"+Default, "");

                    // Save value in 25th prefs file
                    SharedPreferences.Editor editor = mypreferences.edit();
                    editor.putString("serverip"+N, ipserver);
                    editor.putString("serverport"+N, portsrv);
                    editor.putString("username"+N, uname);
                    editor.putString("password"+N, pword);
                    editor.putString("authkey"+N, authkey);
                    editor.putString("authpw"+N, authpw);
                    editor.putString("timeout"+N, timout);
                    editor.putBoolean("execrootcheckbox"+N, rootexecute);
                    editor.putBoolean("keyauthcheckbox"+N, authkeycheckbox);
                    editor.putString("rootpw"+N, rootpw);
                    editor.apply();

                    Toast toast =Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
}
