/*
 * Shows the settings screen for hot button slot 9 and shares its connection settings with the
 * default slot that the other button screens also use. The activity only adds the fragment. In the
 * fragment's onCreate, the layout is loaded and three preferences get click handlers: open
 * KeyActivity with this slot number, copy the ten slot values to "default" keys, or copy the
 * default values into the slot and open MainActivity. All state lives in the app's default
 * SharedPreferences, under keys made of a base name plus a suffix.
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

public class EditButton9 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment becomes the window's whole content; commit() only schedules the change, so
        // it happens after onCreate returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new EditButton9.MyPreferenceFragment()).commit();

    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Slot suffix: "username"+N gives "username9"; it also becomes the "N" extra given to
         * KeyActivity.
         */
        String N = "9";
        /**
         * Default-slot suffix, identical in every EditButton screen, so a save from slot 9 can be
         * loaded by slot 7 or 8.
         */
        String Default = "default";
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.editbutton9);
            // Preferences keyed filechooser9, setdefault9 and loaddefault9 must exist in
            // R.xml.editbutton9, since findPreference returns null for an unknown key.
            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The slot number goes as the String "9", not an int, under the extra name
                    // "N".
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Copies slot 9 into the default keys and overwrites the previous defaults,
                    // whichever slot saved them.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Each fallback is stored when its slot key is missing: an unset serverip9
                    // becomes "default" in serveripdefault, authpw9 becomes "null" and rootpw9
                    // becomes an empty string.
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
                    // Using one editor for all ten puts lets apply() update them together in
                    // memory.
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
                    // apply() returns after updating memory and writes to disk in the background.
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            // Handler that overwrites slot 9 with the shared defaults.
            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Both handlers must copy the same key list so that a save followed by a load
                    // round-trips.
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Only serveripdefault was checked, so a default key that was never written
                    // comes through as the fallback shown on its line.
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
                    // The ten slot keys change in memory here, before MainActivity starts below,
                    // so the main screen sees them.
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // Only the load handler opens MainActivity; the save handler only shows a
                    // toast and stays on this screen.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }}}
