/*
 * Edits the connection settings of button 4 and moves them to and from a shared default slot. The
 * activity only installs the nested fragment. That fragment inflates the preference screen and
 * attaches three click handlers: open KeyActivity for button 4, copy the button's ten settings
 * into the default slot, and copy the default slot back. Everything is stored in the default
 * SharedPreferences, under a setting name followed by the button number or "default".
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

public class EditButton4 extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using replace means that after recreation the restored fragment is swapped for a new
        // one, so the content view shows a single fragment.
        getFragmentManager().beginTransaction()
        		.replace(android.R.id.content, new MyPreferenceFragment())
        		.commit();

    }
    
    /**
     * Declared static so the system can recreate the fragment without an outer activity instance.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
  	{
      
      /**
       * Appended to every key of this button, e.g. "serverip" becomes "serverip4". The same string
       * goes to KeyActivity.
       */
      String N = "4";
      /**
       * Suffix of the shared slot, e.g. "timeout" + "default" gives "timeoutdefault".
       */
      String Default = "default";
      
      @Override
      public void onCreate(final Bundle savedInstanceState)
      {
          super.onCreate(savedInstanceState);
          // Must come before findPreference. The XML needs the keys "filechooser4", "setdefault4"
          // and "loaddefault4", or a null preference makes the next listener call throw
          // NullPointerException.
          addPreferencesFromResource(R.xml.editbutton4);
       
      Preference myPref = findPreference("filechooser"+N);
      Preference myPref2 = findPreference("setdefault"+N);
      Preference myPref3 = findPreference("loaddefault"+N);
      myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
              public boolean onPreferenceClick(Preference preference) {  
         // Passes "4" under the extra "N" so KeyActivity knows which button to use. Returning true
         // consumes the click.
         Intent intent = new Intent(MyPreferenceFragment.this.getActivity(), KeyActivity.class);
       	intent.putExtra("N" , N);
       	startActivity(intent);
              return true;
              }
          });
      
      myPref2.setOnPreferenceClickListener(new OnPreferenceClickListener() {
          public boolean onPreferenceClick(Preference preference) {  
          //get shared preferences
             SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyPreferenceFragment.this.getActivity());
             // An unsaved key yields its fallback, and that fallback is copied as if it were set.
             // For example, an unset rootpw4 stores "" under "rootpwdefault", and an unset
             // serverport4 stores "default".
             String ipserver = sharedPreferences.getString("serverip"+N, "default");
             String portsrv = sharedPreferences.getString("serverport"+N, "default");
             String uname = sharedPreferences.getString("username"+N,"default" );
             String pword = sharedPreferences.getString("password"+N,"default" );
     		String authkey = sharedPreferences.getString("authkey"+N, "null");
     		String authpw = sharedPreferences.getString("authpw"+N, "null");
     		String timout = sharedPreferences.getString("timeout"+N, "default");
     		boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+N ,false);
     		boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+N ,false);
     		String rootpw = sharedPreferences.getString("rootpw"+N, "");
             //write them to default settings
             SharedPreferences.Editor editor = sharedPreferences.edit();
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
     		// apply makes the values visible in memory immediately and persists them
     		// asynchronously. dataChanged then requests a backup of the changed data.
     		editor.apply();
     		BackupManager bm = new BackupManager(getActivity());
             bm.dataChanged();
             Toast toast = Toast.makeText(getActivity(), "Connection settings copied to default store!", Toast.LENGTH_LONG);
             //Display toast
             toast.show();
         return true;
         }
     });
      
      // This is the reverse copy. It overwrites all ten keys of this button, passwords included.
      myPref3.setOnPreferenceClickListener(new OnPreferenceClickListener() {
          public boolean onPreferenceClick(Preference preference) {  
          //get shared preferences
             SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyPreferenceFragment.this.getActivity());
             //with nothing copied to the default store yet, the button keeps its own settings
             if (!sharedPreferences.contains("serverip" + Default)) return true;
             // Only serverip was tested for presence. Other default keys that are absent come back
             // as fallbacks and still replace this button's values.
             String ipserver = sharedPreferences.getString("serverip"+Default, "default");
             String portsrv = sharedPreferences.getString("serverport"+Default, "default");
             String uname = sharedPreferences.getString("username"+Default,"default" );
             String pword = sharedPreferences.getString("password"+Default,"default" );
     		String authkey = sharedPreferences.getString("authkey"+Default, "null");
     		String authpw = sharedPreferences.getString("authpw"+Default, "null");
     		String timout = sharedPreferences.getString("timeout"+Default, "default");
     		boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox"+Default ,false);
     		boolean authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox"+Default ,false);
     		String rootpw = sharedPreferences.getString("rootpw"+Default, "");
             //write them to this button's settings
             SharedPreferences.Editor editor = sharedPreferences.edit();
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
     		BackupManager bm = new BackupManager(getActivity());
             bm.dataChanged();
             Toast toast = Toast.makeText(getActivity(), "Connection Settings were overwritten with defaults!", Toast.LENGTH_LONG);
             //Display toast
             toast.show();
             // After loading defaults the user is taken to MainActivity. The forward copy does not
             // navigate.
             Intent intent = new Intent(MyPreferenceFragment.this.getActivity(), MainActivity.class);
     	    startActivity(intent);
         return true;
         }
     });

      }

      }
}
