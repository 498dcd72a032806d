/*
 * Shows the settings screen for hot button slot 8 and copies its connection settings to or from
 * the default slot that slots 7 and 9 also use. The activity only installs the fragment. The
 * fragment loads R.xml.editbutton8 and wires three preferences: one opens KeyActivity with the
 * slot number, one saves the ten slot values under "default" keys, and one loads them back into
 * the slot and opens MainActivity. Every read and write goes to the app's default
 * SharedPreferences, which these screens share.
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

public class EditButton8 extends PreferenceActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Installs the fragment as the whole content of the window; the transaction runs after
            // onCreate returns, not during this call.
            getFragmentManager().beginTransaction().replace(android.R.id.content, new EditButton8.MyPreferenceFragment()).commit();

        }

        public static class MyPreferenceFragment extends PreferenceFragment {
        /**
         * Slot suffix for every key here, for example "timeout"+N gives "timeout8"; it is also the
         * value sent to KeyActivity.
         */
        String N = "8";
        /**
         * Same default suffix as the other EditButton screens, so they all read and write one
         * shared set of default keys.
         */
        String Default = "default";
            @Override
            public void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout must contain the keys filechooser8, setdefault8 and loaddefault8,
                // because each findPreference result below is used without a null check.
                addPreferencesFromResource(R.xml.editbutton8);
                Preference myPref = findPreference("filechooser"+N);
                Preference myPref2 = findPreference("setdefault"+N);
                Preference myPref3 = findPreference("loaddefault"+N);

                myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens KeyActivity for this slot only; it learns which slot from the "N"
                        // extra set below.
                        Intent intent = new Intent(getActivity(), KeyActivity.class);
                        intent.putExtra("N", N);
                        startActivity(intent);
                        return true;
                    }
                });

                myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Saves this slot as the shared default and replaces whatever an earlier
                        // save from any slot put there.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Missing slot keys are not skipped: an unset serverip8 writes the literal
                        // "default" into serveripdefault, and an unset execrootcheckbox8 writes
                        // false.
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
                        // One editor holds all ten puts, so nothing is written to the store until
                        // apply() below.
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
                        // apply() updates the in-memory values before it returns and saves to disk
                        // in the background, so the toast appears without waiting for the disk
                        // write.
                        editor.apply();
                        Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                        toast.show();
                        return true;
                    }
                });

                myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Reverse copy: default keys into this slot.
                        //with nothing copied to the default store yet, the button keeps its own settings
                        if (!prefs.contains("serverip" + Default)) return true;
                        // The contains check above tests serveripdefault only; if another default
                        // key is absent, its fallback, such as "null" for authkey, is written into
                        // slot 8.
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
                        // The slot keys are written only here, after all ten default values have
                        // been read, so reading and writing never mix inside one editor.
                        editor.apply();
                        Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                        toast.show();
                        // After a load, control goes to MainActivity with the new slot 8 values
                        // already in memory; the save handler stays on this screen.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }}}
