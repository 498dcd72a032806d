/*
 * Shows the settings screen for hot button slot 7 and moves its connection settings between this
 * slot and a shared default slot. The activity only installs the fragment. The fragment loads the
 * preference layout and attaches three click handlers: one opens KeyActivity for this slot, one
 * copies the ten slot keys to the same names ending in "default", and one copies them back and
 * opens MainActivity. All three use the app's default SharedPreferences, where each key is a base
 * name followed by a slot suffix.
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

public class EditButton7 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Puts a new fragment into the window's content view, so the fragment fills the whole
        // screen; commit() schedules the transaction to run after onCreate returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();

    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Suffix added to every key this screen reads or writes, so "serverip"+N is "serverip7";
         * the same string is passed to KeyActivity.
         */
        String N = "7";
        /**
         * Suffix of the shared default slot; EditButton8 and EditButton9 use the same value, so
         * settings saved from one slot can be loaded into another.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton7);
            // The layout must define preferences keyed filechooser7, setdefault7 and loaddefault7,
            // because findPreference returns null for a key it does not find.
            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The slot number is passed as a String extra under "N", not as an int.
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A missing slot key is replaced by the fallback literal, and that literal is
                    // saved as-is: an unset serverport7 stores the string "default" in
                    // serverportdefault, while authkey and authpw fall back to "null".
                    String ipserver = prefs.getString("serverip"+N,"default");
                    String portsrv = prefs.getString("serverport"+N,"default");
                    String uname = prefs.getString("username"+N,"default");
                    String pword = prefs.getString("password"+N,"default");
                    String authkey = prefs.getString("authkey"+N,"null");
                    String authpw = prefs.getString("authpw"+N,"null");
                    String timout = prefs.getString("timeout"+N,"default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox"+N,false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+N,false);
                    String rootpw = prefs.getString("rootpw"+N,"");
                    // All ten writes go through one editor, so apply() updates them together in
                    // memory and writes them to disk in the background.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("serverip"+Default,ipserver);
                    editor.putString("serverport"+Default,portsrv);
                    editor.putString("username"+Default,uname);
                    editor.putString("password"+Default,pword);
                    editor.putString("authkey"+Default,authkey);
                    editor.putString("authpw"+Default,authpw);
                    editor.putString("timeout"+Default,timout);
                    editor.putBoolean("execrootcheckbox"+Default,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+Default,authkeycheckbox);
                    editor.putString("rootpw"+Default,rootpw);
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
        });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Mirror of the save handler: it reads the default keys and writes them under
                    // this slot's suffix, replacing whatever the slot held.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Only serveripdefault is checked above, so any other default key that is
                    // missing is written into the slot as the fallback literal on its line.
                    String ipserver = prefs.getString("serverip"+Default,"default");
                    String portsrv = prefs.getString("serverport"+Default,"default");
                    String uname = prefs.getString("username"+Default,"default");
                    String pword = prefs.getString("password"+Default,"default");
                    String authkey = prefs.getString("authkey"+Default,"null");
                    String authpw = prefs.getString("authpw"+Default,"null");
                    String timout = prefs.getString("timeout"+Default,"default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox"+Default,false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox"+Default,false);
                    String rootpw = prefs.getString("rootpw"+Default,"");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("serverip"+N,ipserver);
                    editor.putString("serverport"+N,portsrv);
                    editor.putString("username"+N,uname);
                    editor.putString("password"+N,pword);
                    editor.putString("authkey"+N,authkey);
                    editor.putString("authpw"+N,authpw);
                    editor.putString("timeout"+N,timout);
                    editor.putBoolean("execrootcheckbox"+N,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+N,authkeycheckbox);
                    editor.putString("rootpw"+N,rootpw);
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // Unlike saving, loading leaves this screen; apply() has already updated the
                    // in-memory store, so MainActivity reads the new values.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
}
