/*
 * Gives hot button 17 a settings screen and lets it exchange its connection settings with a shared
 * slot. The activity only hosts the nested fragment. The fragment inflates the button's preference
 * XML and attaches handlers to three entries. One handler opens KeyActivity with the button
 * number. One copies ten connection values from keys ending in "17" to the same keys ending in
 * "default". The last copies them back and opens MainActivity. All of this uses the app's default
 * SharedPreferences, so EditButton15 and EditButton16 read and write the same "default" keys.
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

public class EditButton17 extends PreferenceActivity {

    /**
     * The static nested fragment cannot reach this instance field; it keeps its own N.
     */
    public String N;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();
    }

    /**
     * Being static, the fragment needs no outer activity instance, which the framework requires
     * when it re-creates fragments.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Suffix for this button's keys; for example, "serverip" + N gives "serverip17".
         */
        String N = "17";
        /**
         * Suffix of the shared slot; for example, "serverip" + Default gives "serveripdefault".
         */
        String Default = "default";

        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Must come before findPreference, which searches the hierarchy this call builds.
            addPreferencesFromResource(R.xml.editbutton17);

            // The XML must declare "filechooser17", "setdefault17" and "loaddefault17".
            // findPreference returns null for an absent key, and the setOnPreferenceClickListener
            // calls would then throw.
            final Preference myPref = findPreference("filechooser" + N);
            final Preference myPref2 = findPreference("setdefault" + N);
            final Preference myPref3 = findPreference("loaddefault" + N);

            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // Hands KeyActivity the button number as the string extra "N".
                    intent.putExtra("N", N);
                    startActivity(intent);

                    return true;
                }
            });

            // Saves this button's settings as the shared default. It reads all ten values first,
            // then writes them in one editor batch, each under the same prefix with Default as the
            // suffix.
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                public boolean onPreferenceClick(Preference preference)
                {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    // Unset keys fall back to literal values rather than staying absent. For
                    // example, with no "serverport17", "serverportdefault" becomes the string
                    // "default"; the auth strings become "null" and rootpw "".
                    String ipserver = sp.getString("serverip" + N, "default");
                    String portsrv = sp.getString("serverport" + N, "default");
                    String uname = sp.getString("username" + N, "default");
                    String pword = sp.getString("password" + N, "default");
                    String authkey = sp.getString("authkey" + N, "null");
                    String authpw = sp.getString("authpw" + N, "null");
                    String timout = sp.getString("timeout" + N, "default");
                    boolean rootexecute = sp.getBoolean("execrootcheckbox" + N, false);
                    boolean authkeycheckbox = sp.getBoolean("keyauthcheckbox" + N, false);
                    String rootpw = sp.getString("rootpw" + N, "");

                    SharedPreferences.Editor editor = sp.edit();

                    editor.putString("serverip" + Default, ipserver);
                    editor.putString("serverport" + Default, portsrv);
                    editor.putString("username" + Default, uname);
                    editor.putString("password" + Default, pword);
                    editor.putString("authkey" + Default, authkey);
                    editor.putString("authpw" + Default, authpw);
                    editor.putString("timeout" + Default, timout);
                    editor.putBoolean("execrootcheckbox" + Default, rootexecute);
                    editor.putBoolean("keyauthcheckbox" + Default, authkeycheckbox);
                    editor.putString("rootpw" + Default, rootpw);

                    // apply() updates the in-memory map at once and writes to disk in the
                    // background, so a later read through sp already sees these values.
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();
                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                public boolean onPreferenceClick(Preference preference)
                {
                    // Reverse copy; keep the key list in step with the copy above.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sp.contains("serverip" + Default)) return true;
                    // Only serverip was checked, so other default keys may still be missing and
                    // take the fallbacks. For example, a missing "authkeydefault" writes "null"
                    // into "authkey17".
                    String ipserver = sp.getString("serverip" + Default, "default");
                    String portsrv = sp.getString("serverport" + Default, "default");
                    String uname = sp.getString("username" + Default, "default");
                    String pword = sp.getString("password" + Default, "default");
                    String authkey = sp.getString("authkey" + Default, "null");
                    String authpw = sp.getString("authpw" + Default, "null");
                    String timout = sp.getString("timeout" + Default, "default");
                    boolean rootexecute = sp.getBoolean("execrootcheckbox" + Default, false);
                    boolean authkeycheckbox = sp.getBoolean("keyauthcheckbox" + Default, false);
                    String rootpw = sp.getString("rootpw" +  Default, "");

                    SharedPreferences.Editor editor = sp.edit();

                    // Overwrites this button's own values. If button 15 last pressed set-default,
                    // button 17 now holds button 15's settings.
                    editor.putString("serverip" + N, ipserver);
                    editor.putString("serverport" + N, portsrv);
                    editor.putString("username" + N, uname);
                    editor.putString("password" + N, pword);
                    editor.putString("authkey" + N, authkey);
                    editor.putString("authpw" + N, authpw);
                    editor.putString("timeout" + N, timout);
                    editor.putBoolean("execrootcheckbox" + N, rootexecute);
                    editor.putBoolean("keyauthcheckbox" + N, authkeycheckbox);
                    editor.putString("rootpw" +  N, rootpw);

                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // Reached only when the default slot existed; the early return skips both the
                    // toast and this navigation.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }

}
