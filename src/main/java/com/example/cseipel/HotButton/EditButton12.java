/*
 * Manages the connection settings of button slot 12, kept in the app's default SharedPreferences
 * under keys ending in "12". The activity only hosts a preference fragment, which inflates the
 * slot's XML screen and wires three entries. One opens KeyActivity with the slot id, one copies
 * the slot's ten connection keys into a shared slot whose keys end in "default", and one copies
 * that shared slot back over slot 12 and then opens MainActivity. EditButton13 and EditButton14
 * use the same shared key names, so settings saved from either of those slots can be loaded here.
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

public class EditButton12 extends PreferenceActivity {


    public String N;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses replace rather than add, so when the activity is recreated the fragment the system
        // restores is swapped out instead of having a second copy layered over it.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Static, so the framework can rebuild the fragment through its no-argument constructor after
     * recreation without any reference to the outer activity.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Slot suffix joined to every key this fragment touches, e.g. "serverip" + "12" gives
         * "serverip12"; it is also the extra sent to KeyActivity.
         */
        String N = "12";
        /**
         * Suffix of the shared slot: "serverip" + "default" gives "serveripdefault", the key the
         * load handler tests for.
         */
        String Default = "default";

        @Override

        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must run before the lookups below, because findPreference only finds entries that
            // have already been inflated into this screen.
            addPreferencesFromResource(R.xml.editbutton12);

            // The XML must declare all three keys with suffix 12; a missing key yields null, and
            // the listener call on it then throws inside onCreate.
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Sends the slot id as the string extra "N"; returning true marks the click as
                    // handled.
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    // Both copy handlers read and write this one default store, so the slot keys
                    // and the shared keys sit side by side in it.
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Absent keys fall back to literals that are then saved as real values: if
                    // "authkey12" was never set, "authkeydefault" becomes the string "null" and
                    // "rootpwdefault" becomes "".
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


                    // All ten puts go through one editor, so the shared slot's keys change
                    // together when apply runs.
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
                    // apply updates the in-memory store at once and writes to disk in the
                    // background, so later reads in this process already see the copied values.
                    edit.apply();

                    // The toast does not wait for the background disk write queued just above.
                    Toast toast = Toast.makeText(getActivity(),
                            "Connection settings copied to default store!",Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            // Load handler: unlike the save handler, it leaves this screen by opening MainActivity
            // after overwriting slot 12.
            myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Reverse copy: the shared default slot overwrites this slot's ten keys.
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // The guard above tests only "serverip"; any other shared key that is absent
                    // goes through the same fallbacks, e.g. a missing "timeoutdefault" writes
                    // "default" into "timeout12".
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


                    // One editor for all ten keys, so slot 12's values are replaced together when
                    // apply runs.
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
                    // Started without flags, so this settings screen stays in the back stack
                    // beneath MainActivity.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    // Returning true tells the preference framework the click was consumed, so it
                    // takes no default action for this entry.
                    return true;
                }
            });

        }

    }
}
