/*
 * Manages the connection settings of button slot 13, stored in the app's default SharedPreferences
 * under keys ending in "13". The hosting activity only installs a preference fragment, which
 * inflates the slot's XML screen and wires three entries. The first launches KeyActivity with the
 * slot id, the second copies the slot's ten connection keys into the shared "default" slot, and
 * the third copies that shared slot back over slot 13 and opens MainActivity. Because slots 12 and
 * 14 write the same shared key names, a save from either can be loaded into this slot.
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

public class EditButton13 extends PreferenceActivity {

    public String N;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, not add: on recreation the fragment the system restores is swapped for this new
        // one rather than stacked beneath it.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Kept static so the framework can recreate it with the no-argument constructor; it holds no
     * reference to EditButton13.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Suffix for this slot's keys, e.g. "username" + "13" gives "username13", and the value
         * passed to KeyActivity.
         */
        String N = "13";
        /**
         * Suffix for the shared slot, e.g. "rootpw" + "default" gives "rootpwdefault".
         */
        String Default = "default";

        @Override

        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The lookups below depend on this inflation; before it findPreference has nothing to
            // return.
            addPreferencesFromResource(R.xml.editbutton13);

            // Precondition: the editbutton13 XML declares these three keys; otherwise
            // findPreference returns null and the following setOnPreferenceClickListener call
            // throws.
            Preference myPref = findPreference("filechooser" + N);
            Preference myPref2 = findPreference("setdefault" + N);
            Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // The slot id travels as the string extra "N"; the handler returns true so the
                    // click counts as consumed.
                    intent.putExtra("N", N);
                    startActivity(intent);
                    return true;
                }
            });

            myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    // The same default store holds both the slot keys and the shared keys, so this
                    // copy stays within one file.
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Fallbacks are copied as if they were real values: an unset "serverport13"
                    // makes "serverportdefault" the literal "default", and unset checkboxes become
                    // false.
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


                    // One editor collects all ten writes so the shared slot changes as a batch.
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
                    // apply makes the values visible to later reads in this process immediately,
                    // while the disk write finishes in the background.
                    edit.apply();

                    // Shown right after queuing the write, without waiting for it to reach disk.
                    Toast toast = Toast.makeText(getActivity(),
                            "Connection settings copied to default store!",Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            // Load handler: after overwriting slot 13 it navigates to MainActivity, which the save
            // handler does not do.
            myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());

                    // Load direction: the shared default slot overwrites slot 13.
                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!prefs.contains("serverip" + Default)) return true;
                    // Only "serverip" is checked by the guard; other shared keys that are absent
                    // fall back, e.g. a missing "authpwdefault" puts "null" into "authpw13".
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


                    // All ten slot keys are replaced in one editor, so they change together on
                    // apply.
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
                    // No intent flags are set, so this screen remains in the back stack under
                    // MainActivity.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    // true marks the click consumed, so the framework runs no default action for
                    // the entry.
                    return true;
                }
            });


        }

    }
}
