/*
 * Builds the settings screen for hot button 22 and gives it three actions that work on the app's
 * default SharedPreferences. The activity only hosts the nested fragment. The fragment inflates
 * the editbutton22 preference XML and attaches click handlers to the preferences whose keys end in
 * "22". One action opens KeyActivity tagged with the button number. The other two copy the same
 * ten connection keys between the "22" suffix and the "default" suffix, in opposite directions;
 * each copy writes through one editor, requests a backup and shows a toast, and the load path then
 * opens MainActivity.
 */
package branoto.HotButton;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class EditButton22 extends PreferenceActivity {
    public String N;
    @SuppressWarnings("deprecation")
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the fragment into the activity's root content view, so the activity has no layout
        // of its own; replace rather than add leaves a single fragment in that container even when
        // onCreate runs again after recreation.
        super.onCreate(savedInstanceState);
        
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
        
    }
     
    /**
     * Declared as a static nested class so the framework can recreate it through its no-argument
     * constructor after a configuration change or process restart.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {  
    	/**
    	 * Suffix added to every key this screen touches: "serverip" + N gives "serverip22", and
    	 * the clickable preferences are found as "filechooser22", "setdefault22" and
    	 * "loaddefault22".
    	 */
    	String N = "22";
    	/**
    	 * Suffix of the shared store that both copy handlers use as the other side; "serverip" +
    	 * Default becomes "serveripdefault".
    	 */
    	String Default = "default";
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls below, because those lookups search only
            // the preference hierarchy this call inflates.
            addPreferencesFromResource(R.xml.editbutton22);  
            
            Preference myPref = findPreference("filechooser"+N);
            Preference myPref2 = findPreference("setdefault"+N);
            Preference myPref3 = findPreference("loaddefault"+N);
            
            myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	                public boolean onPreferenceClick(Preference preference) {
	                    
	                    Intent intent = new Intent(getActivity(), KeyActivity.class);
	        	        // Hands the button number over as the string "22" under the extra key "N",
	        	        // so the launched activity receives it.
	        	        intent.putExtra("N",N);
	                    startActivity(intent);
	                    // Returning true marks the click as handled, so no default preference
	                    // handling follows.
	                    return true;
	                }
	         });
            
            myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                	
                	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                	
                	// Keys that were never written get fallbacks. authkey and authpw fall back to
                	// the literal text "null", rootpw to an empty string, the two checkboxes to
                	// false, and the rest to "default". The fallbacks are then stored as real
                	// values, so if timeout22 was never set, timeoutdefault afterwards holds
                	// "default".
                	String ipserver = sharedPreferences.getString("serverip"+N, "default");
                	String portsrv = sharedPreferences.getString("serverport"+N, "default");
                	String uname = sharedPreferences.getString("username"+N, "default");
                	String pword = sharedPreferences.getString("password"+N, "default");
                	String authkey = sharedPreferences.getString("authkey"+N, "null");
                	String authpw = sharedPreferences.getString("authpw"+N, "null");
                	String timout = sharedPreferences.getString("timeout"+N, "default");
                	boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N, false);
                	boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N, false);
                	String rootpw = sharedPreferences.getString("rootpw"+N, "");
                
                    // All ten puts go into one editor, so they take effect together when apply is
                    // called rather than one at a time.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("serverip"+Default, ipserver);
                    editor.putString("serverport"+Default, portsrv);
                    editor.putString("username"+Default, uname);
                    editor.putString("password"+Default, pword);
                    editor.putString("authkey"+Default, authkey);
                    editor.putString("authpw"+Default, authpw);
                    editor.putString("timeout"+Default, timout);
                    editor.putBoolean("execrootcheckbox"+Default,rootexecute);
				    editor.putBoolean("keyauthcheckbox"+Default,authkeycheckbox);
                    editor.putString("rootpw"+Default, rootpw);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads in this process already see the copied values.
                    editor.apply();
                    
                    BackupManager  bm = new BackupManager(getActivity());
                    // Only tells the system backup service that the app's data changed so a backup
                    // gets scheduled; no backup runs here.
                    bm.dataChanged();
                    
                    Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
        	        toast.show();
                    
                    return true;
                }
            });
            
            // Overwrites all ten of this button's keys with the shared defaults.
            myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                	
                	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                	//with nothing copied to the default store yet, the button keeps its own settings
                	if (!sharedPreferences.contains("serverip" + Default)) return true;
                	// The guard above checks only serverip, so a default store that holds that key
                	// but lacks others still falls back key by key, with the same fallbacks as the
                	// copy-to-default handler.
                	String ipserver = sharedPreferences.getString("serverip"+Default, "default");
                	String portsrv = sharedPreferences.getString("serverport"+Default, "default");
                	String uname = sharedPreferences.getString("username"+Default, "default");
                	String pword = sharedPreferences.getString("password"+Default, "default");
                	String authkey = sharedPreferences.getString("authkey"+Default, "null");
                	String authpw = sharedPreferences.getString("authpw"+Default, "null");
                	String timout = sharedPreferences.getString("timeout"+Default, "default");
                	boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default, false);
                	boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default, false);
                	String rootpw = sharedPreferences.getString("rootpw"+Default, "");
               
                    
                    // Writing under the button's suffix replaces what the button held, with no
                    // merging, so each of the ten values, fallbacks included, overrides the
                    // button's own.
                    SharedPreferences.Editor editor = sharedPreferences.edit();                   
                    editor.putString("serverip"+N, ipserver); 
                    editor.putString("serverport"+N, portsrv);
                    editor.putString("username"+N, uname);    
                    editor.putString("password"+N, pword);
                    editor.putString("authkey"+N, authkey);
                    editor.putString("authpw"+N, authpw);
                    editor.putString("timeout"+N, timout);
                    editor.putBoolean("execrootcheckbox"+N,rootexecute);
				    editor.putBoolean("keyauthcheckbox"+N,authkeycheckbox);
                    editor.putString("rootpw"+N, rootpw);    
                    editor.apply();
                    
                    BackupManager  bm = new BackupManager(getActivity());
                    bm.dataChanged();
                    
                    Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
        	        toast.show();
        	        
        	        // Opens MainActivity once the overwrite is applied; because apply has already
        	        // updated memory, anything reading the default preferences there sees the
        	        // loaded values.
        	        Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    
                    return true;
                }
            });
       }
   }   
}
