/*
 * Shows the settings screen for hot button slot 26 and wires three actions into it: opening
 * KeyActivity for this slot, saving the slot's connection settings as a shared default, and
 * loading that default back over the slot. The activity only hosts a preference fragment, which
 * loads R.xml.editbutton26 and attaches one click listener per action. All data goes through the
 * app's default SharedPreferences, where each setting's key is a name plus a suffix: slot 26's
 * address is "serverip26" and the shared copy is "serveripdefault". Loading does nothing until
 * some slot screen has saved a default.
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

/**
 * Only hosts the fragment below and holds no preference logic of its own.
 */
public class EditButton26 extends PreferenceActivity {

    public String N;
    //myPref = filechooser (launches KeyActivity and passes the value of N in the Intent)
    //myPref2 = setdefault (copies value of serverip, serverport, etc of N to "default")
    //myPref3 = loaddefault (copies value of serverip, serverport, etc from  "default" to N)

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Replacing android.R.id.content makes the fragment the whole screen; commit only
        // schedules the transaction, so the fragment's onCreate runs after this method returns.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    /**
     * Static so the framework can recreate the fragment through its no-argument constructor, for
     * example after a rotation.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        /**
         * Slot suffix added to every key used here, e.g. "timeout"+N is "timeout26", so it must
         * match the keys in R.xml.editbutton26; Default is the shared store's suffix, giving keys
         * like "timeoutdefault".
         */
        String N="26";
        String Default="default";
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must come before the findPreference calls, which only search preferences already
            // inflated from this XML.
            addPreferencesFromResource(R.xml.editbutton26);

            // These three keys must exist in the XML: findPreference returns null for an unknown
            // key, and the listener calls below would then throw NullPointerException.
            final Preference myPref = findPreference("filechooser"+N);
            final Preference myPref2 = findPreference("setdefault"+N);
            final Preference myPref3 = findPreference("loaddefault"+N);
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                public boolean onPreferenceClick (Preference preference){

                    // Only the slot number reaches KeyActivity, as the string extra "N"; no stored
                    // setting is passed along.
                    Intent intent = new Intent(getActivity(), KeyActivity.class);
                    // this is the value of N
                    intent.putExtra("N",N);

                    startActivity(intent);

                    // Returning true tells the framework the click is handled.
                    return true;
                }
            });
            myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                public boolean onPreferenceClick (Preference preference){


                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    // Fallbacks cover a slot that was never edited: address, port, user name,
                    // password and timeout are copied as the literal "default", both auth strings
                    // as "null", rootpw as "" and both checkboxes as false.
                    final String ipserver = sharedPreferences.getString("serverip"+N,"default");
                    final String portsrv = sharedPreferences.getString("serverport"+N,"default");
                    final String uname = sharedPreferences.getString("username"+N,"default");
                    final String pword = sharedPreferences.getString("password"+N,"default");
                    final String authkey = sharedPreferences.getString("authkey"+N,"null");
                    final String authpw = sharedPreferences.getString("authpw"+N,"null");
                    final String timout=sharedPreferences.getString("timeout"+N,"default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N,false);
                    String rootpw = sharedPreferences.getString("rootpw"+N,"");

                    //editor
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // All ten default keys are written in one editor, so after a save the store
                    // holds this slot's full set rather than a mix with an earlier save.
                    editor.putString("serverip"+Default, ipserver);
                    editor.putString("serverport"+Default, portsrv);
                    editor.putString("username"+Default, uname);
                    editor.putString("password"+Default, pword);
                    editor.putString("authkey"+Default,authkey);
                    editor.putString("authpw"+Default,authpw);
                    editor.putString("timeout"+Default,timout);
                    editor.putBoolean("execrootcheckbox"+Default,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+Default,authkeycheckbox);
                    editor.putString("rootpw"+Default,rootpw);
                    // apply updates the in-memory values at once and writes the file in the
                    // background, so later reads in this process see the new store straight away.
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(),"Connection settings copied to default store!", Toast.LENGTH_LONG);
                    toast.show();

                    // Saving keeps the user on this screen; only the load action navigates away.
                    return true;
                }
            });

            myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                public boolean onPreferenceClick (Preference preference){


                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    //with nothing copied to the default store yet, the button keeps its own settings
                    if (!sharedPreferences.contains("serverip" + Default)) return true;
                    // The guard above checks only serverip, so any other default key that is
                    // missing falls back here; for example, a missing "timeoutdefault" writes
                    // "default" into "timeout26".
                    final String ipserver = sharedPreferences.getString("serverip"+Default,"default");
                    final String portsrv = sharedPreferences.getString("serverport"+Default,"default");
                    final String uname = sharedPreferences.getString("username"+Default,"default");
                    final String pword = sharedPreferences.getString("password"+Default,"default");
                    final String authkey = sharedPreferences.getString("authkey"+Default,"null");
                    final String authpw = sharedPreferences.getString("authpw"+Default,"null");
                    final String timout=sharedPreferences.getString("timeout"+Default,"default");
                    boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default,false);
                    boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default,false);
                    String rootpw = sharedPreferences.getString("rootpw"+Default,"");

                    //editor
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // All ten settings of this slot are overwritten, including credentials.
                    editor.putString("serverip"+N, ipserver);
                    editor.putString("serverport"+N, portsrv);
                    editor.putString("username"+N, uname);
                    editor.putString("password"+N, pword);
                    editor.putString("authkey"+N,authkey);
                    editor.putString("authpw"+N,authpw);
                    editor.putString("timeout"+N,timout);
                    editor.putBoolean("execrootcheckbox"+N,rootexecute);
                    editor.putBoolean("keyauthcheckbox"+N,authkeycheckbox);
                    editor.putString("rootpw"+N,rootpw);
                    // The in-memory update is immediate, so any read made after startActivity
                    // below already sees the overwritten values.
                    editor.apply();
                    Toast toast = Toast.makeText(getActivity(),"Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
                    toast.show();
                    // After loading, control passes to MainActivity instead of staying on this
                    // screen as the save action does.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    return true;
                }
            });

        }
    }

}
