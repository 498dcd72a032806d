/*
 * Manages the connection settings of button slot 14, held in the app's default SharedPreferences
 * under keys ending in "14". The activity installs a preference fragment, which inflates the
 * slot's XML screen and attaches click handlers to three entries. One opens KeyActivity carrying
 * the slot id, one copies the slot's ten connection keys into the shared "default" slot, and one
 * copies the shared slot back over slot 14 before opening MainActivity. The shared key names match
 * those used by slots 12 and 13, so settings saved there can be loaded here.
 */
package com.example.cseipel.HotButton;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;
import branoto.HotButton.KeyActivity;

public class EditButton14 extends PreferenceActivity {

    public String N;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace swaps out the fragment the system restores after recreation instead of adding a
        // second one over it.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Static nested class, so the framework can recreate it through its no-argument constructor
     * without an outer activity reference.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Slot suffix for every key here, e.g. "timeout" + "14" gives "timeout14"; also sent to
         * KeyActivity as extra "N".
         */
        String N = "14";
        /**
         * Shared-slot suffix: "authkey" + "default" gives "authkeydefault".
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The three lookups below only succeed after this screen has been inflated.
            addPreferencesFromResource(R.xml.editbutton14);

            // These keys must exist in editbutton14; a null result would make the listener call
            // below throw during onCreate.
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The slot id goes to KeyActivity as the string extra "N"; returning true
                    // consumes the click.
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    // Both handlers copy within this single default store, between keys with the
                    // "14" and "default" suffixes.
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Unset slot keys are saved as their fallback literals: a missing "password14"
                    // stores "default" under "passworddefault", and a missing "authpw14" stores
                    // "null".
                    String ipserver = prefs.getString("serverip" + N,"default");
                    String portsrv = prefs.getString("serverport" + N,"default");
                    String uname = prefs.getString("username" + N, "default");
                    String pword = prefs.getString("password" + N, "default");
                    String authkey = prefs.getString("authkey" + N, "null");
                    String authpw = prefs.getString("authpw" + N, "null");
                    String timout = prefs.getString("timeout" + N, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox" + N, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + N, false);
                    String rootpw = prefs.getString("rootpw" + N, "");


                    // Collected in one editor so the ten shared keys change together.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("serverip" + Default,ipserver);
                    edit.putString("serverport" + Default,portsrv);
                    edit.putString("username" + Default,uname);
                    edit.putString("password" + Default,pword);
                    edit.putString("authkey" + Default,authkey);
                    edit.putString("authpw" + Default,authpw);
                    edit.putString("timeout" + Default,timout);
                    edit.putBoolean("execrootcheckbox" + Default, rootexecute);
                    edit.putBoolean("keyauthcheckbox" + Default,authkeycheckbox);
                    edit.putString("rootpw" + Default,rootpw);
                    // apply updates the in-memory store immediately and persists to disk in the
                    // background, so reads later in this process see the new values.
                    edit.apply();

                    // Displayed without waiting for the background write queued above.
                    Toast toast = Toast.makeText(getActivity(),
                            "Connection settings copied to default store!",Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            // Load handler: after overwriting slot 14 it opens MainActivity, unlike the save
            // handler.
            myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Opposite direction: the shared default slot overwrites slot 14's ten keys.
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // The guard checks "serverip" alone; a missing "execrootcheckboxdefault", for
                    // example, is read as false and written to slot 14.
                    String ipserver = prefs.getString("serverip" + Default,"default");
                    String portsrv = prefs.getString("serverport" + Default,"default");
                    String uname = prefs.getString("username" + Default, "default");
                    String pword = prefs.getString("password" + Default, "default");
                    String authkey = prefs.getString("authkey" + Default, "null");
                    String authpw = prefs.getString("authpw" + Default, "null");
                    String timout = prefs.getString("timeout" + Default, "default");
                    boolean rootexecute = prefs.getBoolean("execrootcheckbox" + Default, false);
                    boolean authkeycheckbox = prefs.getBoolean("keyauthcheckbox" + Default, false);
                    String rootpw = prefs.getString("rootpw" + Default, "");


                    // A single editor replaces all ten slot keys at once on apply.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("serverip" + N,ipserver);
                    edit.putString("serverport" + N,portsrv);
                    edit.putString("username" + N,uname);
                    edit.putString("password" + N,pword);
                    edit.putString("authkey" + N,authkey);
                    edit.putString("authpw" + N,authpw);
                    edit.putString("timeout" + N,timout);
                    edit.putBoolean("execrootcheckbox" + N, rootexecute);
                    edit.putBoolean("keyauthcheckbox" + N,authkeycheckbox);
                    edit.putString("rootpw" + N,rootpw);
                    edit.apply();

                    Toast toast = Toast.makeText(getActivity(),
                            "Connection Settings were overwritten with defaults!",Toast.LENGTH_LONG);
                    toast.show();
                    // Launched without flags, so this settings screen stays beneath MainActivity
                    // in the back stack.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    // Returning true reports the click handled, so no default preference action
                    // follows.
                    return true;
                }
            });

        }

    }
}
