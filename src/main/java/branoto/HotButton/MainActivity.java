/*
 * Shows a grid of up to thirty buttons, each of which runs one stored shell command on a remote
 * host over SSH and shows what the host printed. Each button number N has its own group of
 * settings in the default preferences: command, host, port, user, password, key file, timeout and
 * root flag. Execute(N) reads that group on the main thread and hands a copy to a background task.
 * The task connects with JSch, runs the command, collects its output and posts either the output
 * or a short error text back to the main thread. A long press opens the matching per-button editor
 * screen instead. Each time the screen resumes, it re-reads how many buttons to show and their
 * labels, and asks every home-screen widget provider to redraw, so edits made on other screens
 * appear on return.
 */
package branoto.HotButton;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The fields hold the settings of the most recent press and are overwritten by every call to
 * Execute. The background task uses its own final copies of them. error is the exception: the
 * background task writes it and a main-thread runnable reads it afterwards.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Execute fills these from the preferences of the pressed button. rootexec is either the sudo
     * prefix or empty. error holds the message shown in the console after a failed run.
     */
    String error,cmd,ipserver,uname,pword,rootexec,authkey,authpw;
    /**
     * Boxed, but it is filled from getBoolean, which returns a primitive, so it never holds null
     * once Execute has run.
     */
    Boolean authkeycheckbox;
    /**
     * Both come from string preferences parsed with Integer.parseInt, so a non-numeric entry
     * throws before any connection is tried.
     */
    int portserver, timeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and before any action bar access, because
        // the compat activity sets up its window there.
        super.onCreate(savedInstanceState);
        // The layout must contain btn_ssh1 to btn_ssh30, btn_clear, txt_ssh_out and progressBar,
        // because every lookup in this class uses its result directly.
        setContentView(R.layout.activity_main);

        //Change action bar icon and background
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The icon is only drawn because the home area was enabled on the line before.
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        // The leading FF of the colour is the alpha byte, so the bar colour is fully opaque.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFDDD00));

        //Check first time opening
        final SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The flag lives in its own private file, MyPrefsFile, separate from the default
        // preferences that hold the button settings. A missing key reads as true, so a fresh
        // install, or one whose data was cleared, counts as a first start.
        boolean firststart = settings.getBoolean("my_first_time", true);

        // Only the welcome dialog depends on this check; the listener setup below runs on every
        // creation.
        if (firststart) {
            //show welcome dialog
            Log.d("Comments", "First time");
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            // A plain message dialog with no buttons. It points to Settings and to the long-press
            // editors that the listeners below open.
            builder2.setMessage("Welcome to Hot Button! \n\nGo to Settings to edit general App-Settings.\nLong press on each Button for specific Button Settings.\nIf you like this APP, try Hot Button Premium! " +
                    "In Premium edition, you can design the Widgets by your own!");
            // Cancelable, so back or a touch outside dismisses the dialog; nothing depends on how
            // it was closed.
            builder2.setCancelable(true);
            AlertDialog alert12 = builder2.create();
            // show returns at once, so the rest of onCreate runs while the dialog is on screen.
            alert12.show();

            // commit writes synchronously before returning, so the flag is already false if the
            // activity is recreated right away, for example on rotation. The dialog therefore
            // appears only once per install.
            settings.edit().putBoolean("my_first_time", false).commit();

        }

        // The clear button resets the console to its header text rather than to an empty field.
        Button clear = findViewById(R.id.btn_clear);
        // Clear Console
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The console is an EditText that is looked up again on each tap; the background
                // task writes into the same view.
                EditText Ausgabe = findViewById(R.id.txt_ssh_out);
                // A later successful run replaces this header entirely with the command output.
                Ausgabe.setText("Server`s answer:");
            }
        });

        //Button listener
        //getting the ids from xml
        Button btn1 = findViewById(R.id.btn_ssh1);
        // The views are only held as locals here, for attaching listeners; getPrefs and
        // showButtons look them up again by id.
        Button btn2 = findViewById(R.id.btn_ssh2);
        Button btn3 = findViewById(R.id.btn_ssh3);
        Button btn4 = findViewById(R.id.btn_ssh4);
        Button btn5 = findViewById(R.id.btn_ssh5);
        Button btn6 = findViewById(R.id.btn_ssh6);
        Button btn7 = findViewById(R.id.btn_ssh7);
        Button btn8 = findViewById(R.id.btn_ssh8);
        Button btn9 = findViewById(R.id.btn_ssh9);
        Button btn10 = findViewById(R.id.btn_ssh10);
        Button btn11 = findViewById(R.id.btn_ssh11);
        Button btn12 = findViewById(R.id.btn_ssh12);
        Button btn13 = findViewById(R.id.btn_ssh13);
        Button btn14 = findViewById(R.id.btn_ssh14);
        Button btn15 = findViewById(R.id.btn_ssh15);
        Button btn16 = findViewById(R.id.btn_ssh16);
        Button btn17 = findViewById(R.id.btn_ssh17);
        Button btn18 = findViewById(R.id.btn_ssh18);
        Button btn19 = findViewById(R.id.btn_ssh19);
        Button btn20 = findViewById(R.id.btn_ssh20);
        Button btn21 = findViewById(R.id.btn_ssh21);
        Button btn22 = findViewById(R.id.btn_ssh22);
        Button btn23 = findViewById(R.id.btn_ssh23);
        Button btn24 = findViewById(R.id.btn_ssh24);
        Button btn25 = findViewById(R.id.btn_ssh25);
        Button btn26 = findViewById(R.id.btn_ssh26);
        Button btn27 = findViewById(R.id.btn_ssh27);
        Button btn28 = findViewById(R.id.btn_ssh28);
        Button btn29 = findViewById(R.id.btn_ssh29);
        Button btn30 = findViewById(R.id.btn_ssh30);


        //Listeners Edit Buttons
        btn1.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true marks the long press as consumed, so the short-click listener
            // attached further down does not fire as well and no command runs.
            @Override public boolean onLongClick(View v) {
                // Button N opens EditButtonN. That index must match the string the same button
                // passes to Execute below, or a button would edit one settings slot and run
                // another.
                Intent editbtn1 = new Intent(MainActivity.this, EditButton1.class);
                startActivity(editbtn1);
                return true;
            }
        });

        btn2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn2 = new Intent(MainActivity.this, EditButton2.class);
                startActivity(editbtn2);
                return true;
            }
        });

        btn3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn3 = new Intent(MainActivity.this, EditButton3.class);
                startActivity(editbtn3);
                return true;
            }
        });

        btn4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn4 = new Intent(MainActivity.this, EditButton4.class);
                startActivity(editbtn4);
                return true;
            }
        });

        btn5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn5 = new Intent(MainActivity.this, EditButton5.class);
                startActivity(editbtn5);
                return true;
            }
        });

        btn6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn6 = new Intent(MainActivity.this, EditButton6.class);
                startActivity(editbtn6);
                return true;
            }
        });

        btn7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn7 = new Intent(MainActivity.this, EditButton7.class);
                startActivity(editbtn7);
                return true;
            }
        });

        btn8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn8 = new Intent(MainActivity.this, EditButton8.class);
                startActivity(editbtn8);
                return true;
            }
        });

        btn9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn9 = new Intent(MainActivity.this, EditButton9.class);
                startActivity(editbtn9);
                return true;
            }
        });

        btn10.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn10 = new Intent(MainActivity.this, EditButton10.class);
                startActivity(editbtn10);
                return true;
            }
        });

        btn11.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn11 = new Intent(MainActivity.this, EditButton11.class);
                startActivity(editbtn11);
                return true;
            }
        });

        btn12.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn12 = new Intent(MainActivity.this, EditButton12.class);
                startActivity(editbtn12);
                return true;
            }
        });

        btn13.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn13 = new Intent(MainActivity.this, EditButton13.class);
                startActivity(editbtn13);
                return true;
            }
        });

        btn14.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn14 = new Intent(MainActivity.this, EditButton14.class);
                startActivity(editbtn14);
                return true;
            }
        });

        btn15.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn15 = new Intent(MainActivity.this, EditButton15.class);
                startActivity(editbtn15);
                return true;
            }
        });

        btn16.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn16 = new Intent(MainActivity.this, EditButton16.class);
                startActivity(editbtn16);
                return true;
            }
        });

        btn17.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn17 = new Intent(MainActivity.this, EditButton17.class);
                startActivity(editbtn17);
                return true;
            }
        });

        btn18.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn18 = new Intent(MainActivity.this, EditButton18.class);
                startActivity(editbtn18);
                return true;
            }
        });

        btn19.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn19 = new Intent(MainActivity.this, EditButton19.class);
                startActivity(editbtn19);
                return true;
            }
        });

        btn20.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn20 = new Intent(MainActivity.this, EditButton20.class);
                startActivity(editbtn20);
                return true;
            }
        });

        btn21.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn21 = new Intent(MainActivity.this, EditButton21.class);
                startActivity(editbtn21);
                return true;
            }
        });

        btn22.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn22 = new Intent(MainActivity.this, EditButton22.class);
                startActivity(editbtn22);
                return true;
            }
        });

        btn23.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn23 = new Intent(MainActivity.this, EditButton23.class);
                startActivity(editbtn23);
                return true;
            }
        });

        btn24.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn24 = new Intent(MainActivity.this, EditButton24.class);
                startActivity(editbtn24);
                return true;
            }
        });

        btn25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn25 = new Intent(MainActivity.this, EditButton25.class);
                startActivity(editbtn25);
                return true;
            }
        });

        btn26.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn26 = new Intent(MainActivity.this, EditButton26.class);
                startActivity(editbtn26);
                return true;
            }
        });

        btn27.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn27 = new Intent(MainActivity.this, EditButton27.class);
                startActivity(editbtn27);
                return true;
            }
        });

        btn28.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn28 = new Intent(MainActivity.this, EditButton28.class);
                startActivity(editbtn28);
                return true;
            }
        });

        btn29.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn29 = new Intent(MainActivity.this, EditButton29.class);
                startActivity(editbtn29);
                return true;
            }
        });

        // Button 30 is the last slot. Supporting another number would need a layout id, an editor
        // class, a click listener, a label key, a visibility check and a widget broadcast for it.
        btn30.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                Intent editbtn30 = new Intent(MainActivity.this, EditButton30.class);
                startActivity(editbtn30);
                return true;
            }
        });

        // onclick Listeners
        btn1.setOnClickListener(new View.OnClickListener() {
            // Each short click runs the stored command for its own number.
            @Override
            public void onClick(View v) {
                try {
                    // N is a string because Execute appends it directly to preference key names:
                    // "1" turns into keys such as command1 and serverip1.
                    String N = "1";
                    // Execute returns as soon as the background task is queued, so the click
                    // handler never waits for the network.
                    Execute(N);
                } catch (Exception e) {
                    // Execute already catches its own exceptions, so this handler only prints
                    // anything that escapes the call.
                    e.printStackTrace();
                }

            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "2";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "3";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "4";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "5";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "6";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "7";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "8";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "9";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "10";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "11";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "12";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "13";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "14";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "15";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "16";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "17";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "18";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btn19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "19";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "20";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "21";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "22";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "23";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "24";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "25";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "26";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "27";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "28";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String N = "29";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The last click listener; its number string matches btn_ssh30 and EditButton30.
        btn30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Must equal 30 so that a tap and a long press on this button address the same
                    // settings.
                    String N = "30";
                    Execute(N);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }


    //reloading settings if activity resumes

    @Override
    public void onResume() {
        // onResume runs after onCreate and again on return from the editor or settings screens. So
        // the button count, labels and widgets reflect any change made there without restarting
        // the activity.
        super.onResume();
        //Show numbers of buttons
        showButtons();

        //Load custom button Labels
        getPrefs();

        //Ask all widgets to update
        Intent intent1 = new Intent(this, AppWidget1.class);
        // With an explicit component, the update broadcast reaches only AppWidget1, the same way
        // the system's periodic widget update would.
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // getAppWidgetIds asks the system for every placed instance of this one provider class.
        // Each provider therefore needs its own ComponentName and its own intent; one broadcast
        // cannot serve them all.
        int[] ids1 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget1.class));
        // The provider reads this extra to know which instances to redraw.
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1);
        // sendBroadcast only queues the intent, so the providers run after onResume has returned
        // and do not delay the screen.
        sendBroadcast(intent1);

        Intent intent2 = new Intent(this, AppWidget2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids2 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget2.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        sendBroadcast(intent2);


        Intent intent3 = new Intent(this, AppWidget3.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids3 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget3.class));
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        sendBroadcast(intent3);


        Intent intent4 = new Intent(this, AppWidget4.class);
        intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids4 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget4.class));
        intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4);
        sendBroadcast(intent4);


        Intent intent5 = new Intent(this, AppWidget5.class);
        intent5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids5 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget5.class));
        intent5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids5);
        sendBroadcast(intent5);


        Intent intent6 = new Intent(this, AppWidget6.class);
        intent6.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids6 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget6.class));
        intent6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids6);
        sendBroadcast(intent6);


        Intent intent7 = new Intent(this, AppWidget7.class);
        intent7.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids7 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget7.class));
        intent7.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids7);
        sendBroadcast(intent7);


        Intent intent8 = new Intent(this, AppWidget8.class);
        intent8.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids8 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget8.class));
        intent8.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids8);
        sendBroadcast(intent8);


        Intent intent9 = new Intent(this, AppWidget9.class);
        intent9.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids9 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget9.class));
        intent9.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids9);
        sendBroadcast(intent9);


        Intent intent10 = new Intent(this, AppWidget10.class);
        intent10.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids10 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget10.class));
        intent10.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids10);
        sendBroadcast(intent10);


        Intent intent11 = new Intent(this, AppWidget11.class);
        intent11.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids11 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget11.class));
        intent11.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids11);
        sendBroadcast(intent11);

        Intent intent12 = new Intent(this, AppWidget12.class);
        intent12.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids12 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget12.class));
        intent12.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids12);
        sendBroadcast(intent12);

        Intent intent13 = new Intent(this, AppWidget13.class);
        intent13.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids13 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget13.class));
        intent13.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids13);
        sendBroadcast(intent13);


        Intent intent14 = new Intent(this, AppWidget14.class);
        intent14.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids14 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget14.class));
        intent14.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids14);
        sendBroadcast(intent14);

        Intent intent15 = new Intent(this, AppWidget15.class);
        intent15.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids15 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget15.class));
        intent15.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids15);
        sendBroadcast(intent15);


        Intent intent16 = new Intent(this, AppWidget16.class);
        intent16.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids16 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget16.class));
        intent16.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids16);
        sendBroadcast(intent16);

        Intent intent17 = new Intent(this, AppWidget17.class);
        intent17.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids17 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget17.class));
        intent17.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids17);
        sendBroadcast(intent17);


        Intent intent18 = new Intent(this, AppWidget18.class);
        intent18.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids18 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget18.class));
        intent18.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids18);
        sendBroadcast(intent18);

        Intent intent19 = new Intent(this, AppWidget19.class);
        intent19.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids19 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget19.class));
        intent19.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids19);
        sendBroadcast(intent19);

        Intent intent20 = new Intent(this, AppWidget20.class);
        intent20.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids20 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget20.class));
        intent20.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids20);
        sendBroadcast(intent20);


        Intent intent21 = new Intent(this, AppWidget21.class);
        intent21.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids21 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget21.class));
        intent21.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids21);
        sendBroadcast(intent21);

        Intent intent22 = new Intent(this, AppWidget22.class);
        intent22.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids22 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget22.class));
        intent22.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids22);
        sendBroadcast(intent22);

        Intent intent23 = new Intent(this, AppWidget23.class);
        intent23.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids23 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget23.class));
        intent23.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids23);
        sendBroadcast(intent23);


        Intent intent24 = new Intent(this, AppWidget24.class);
        intent24.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids24 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget24.class));
        intent24.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids24);
        sendBroadcast(intent24);

        Intent intent25 = new Intent(this, AppWidget25.class);
        intent25.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids25 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget25.class));
        intent25.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids25);
        sendBroadcast(intent25);

        Intent intent26 = new Intent(this, AppWidget26.class);
        intent26.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids26 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget26.class));
        intent26.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids26);
        sendBroadcast(intent26);


        Intent intent27 = new Intent(this, AppWidget27.class);
        intent27.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids27 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget27.class));
        intent27.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids27);
        sendBroadcast(intent27);

        Intent intent28 = new Intent(this, AppWidget28.class);
        intent28.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids28 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget28.class));
        intent28.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids28);
        sendBroadcast(intent28);

        Intent intent29 = new Intent(this, AppWidget29.class);
        intent29.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids29 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget29.class));
        intent29.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids29);
        sendBroadcast(intent29);


        // The thirtieth provider closes the list. A provider class missing from this sequence
        // would not redraw when the activity resumes.
        Intent intent30 = new Intent(this, AppWidget30.class);
        intent30.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids30 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget30.class));
        intent30.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids30);
        sendBroadcast(intent30);



    }


    //get Button labels from prefs
    private void getPrefs() {
        // getDefaultSharedPreferences returns the same default store for this context, so all
        // thirty handles read the same file, the one Execute and showButtons also read.
        SharedPreferences preflbl1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl3 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl4 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl5 = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences preflbl6 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl7 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl8 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl9 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl10 = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences preflbl11 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl12 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl13 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl14 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl15 = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences preflbl16 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl17 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl18 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl19 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl20 = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences preflbl21 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl22 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl23 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl24 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl25 = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences preflbl26 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl27 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl28 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl29 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preflbl30 = PreferenceManager.getDefaultSharedPreferences(this);



        // A label key that was never saved falls back to Button followed by its number, matching
        // the button's position.
        String lbl1=preflbl1.getString("btnlabel1","Button 1");
        String lbl2=preflbl2.getString("btnlabel2","Button 2");
        String lbl3=preflbl3.getString("btnlabel3","Button 3");
        String lbl4=preflbl4.getString("btnlabel4","Button 4");
        String lbl5=preflbl5.getString("btnlabel5","Button 5");

        String lbl6=preflbl6.getString("btnlabel6","Button 6");
        String lbl7=preflbl7.getString("btnlabel7","Button 7");
        String lbl8=preflbl8.getString("btnlabel8","Button 8");
        String lbl9=preflbl9.getString("btnlabel9","Button 9");
        String lbl10=preflbl10.getString("btnlabel10","Button 10");

        String lbl11=preflbl11.getString("btnlabel11","Button 11");
        String lbl12=preflbl12.getString("btnlabel12","Button 12");
        String lbl13=preflbl13.getString("btnlabel13","Button 13");
        String lbl14=preflbl14.getString("btnlabel14","Button 14");
        String lbl15=preflbl15.getString("btnlabel15","Button 15");

        String lbl16=preflbl16.getString("btnlabel16","Button 16");
        String lbl17=preflbl17.getString("btnlabel17","Button 17");
        String lbl18=preflbl18.getString("btnlabel18","Button 18");
        String lbl19=preflbl19.getString("btnlabel19","Button 19");
        String lbl20=preflbl20.getString("btnlabel20","Button 20");

        String lbl21=preflbl21.getString("btnlabel21","Button 21");
        String lbl22=preflbl22.getString("btnlabel22","Button 22");
        String lbl23=preflbl23.getString("btnlabel23","Button 23");
        String lbl24=preflbl24.getString("btnlabel24","Button 24");
        String lbl25=preflbl25.getString("btnlabel25","Button 25");

        String lbl26=preflbl26.getString("btnlabel26","Button 26");
        String lbl27=preflbl27.getString("btnlabel27","Button 27");
        String lbl28=preflbl28.getString("btnlabel28","Button 28");
        String lbl29=preflbl29.getString("btnlabel29","Button 29");
        String lbl30=preflbl30.getString("btnlabel30","Button 30");




        // The buttons are fetched again by id because onCreate kept them only as locals.
        Button ssh1 = findViewById(R.id.btn_ssh1);
        Button ssh2 = findViewById(R.id.btn_ssh2);
        Button ssh3 = findViewById(R.id.btn_ssh3);
        Button ssh4 = findViewById(R.id.btn_ssh4);
        Button ssh5 = findViewById(R.id.btn_ssh5);

        Button ssh6 = findViewById(R.id.btn_ssh6);
        Button ssh7 = findViewById(R.id.btn_ssh7);
        Button ssh8 = findViewById(R.id.btn_ssh8);
        Button ssh9 = findViewById(R.id.btn_ssh9);
        Button ssh10 = findViewById(R.id.btn_ssh10);

        Button ssh11 = findViewById(R.id.btn_ssh11);
        Button ssh12 = findViewById(R.id.btn_ssh12);
        Button ssh13 = findViewById(R.id.btn_ssh13);
        Button ssh14 = findViewById(R.id.btn_ssh14);
        Button ssh15 = findViewById(R.id.btn_ssh15);

        Button ssh16 = findViewById(R.id.btn_ssh16);
        Button ssh17 = findViewById(R.id.btn_ssh17);
        Button ssh18 = findViewById(R.id.btn_ssh18);
        Button ssh19 = findViewById(R.id.btn_ssh19);
        Button ssh20 = findViewById(R.id.btn_ssh20);


        Button ssh21 = findViewById(R.id.btn_ssh21);
        Button ssh22 = findViewById(R.id.btn_ssh22);
        Button ssh23 = findViewById(R.id.btn_ssh23);
        Button ssh24 = findViewById(R.id.btn_ssh24);
        Button ssh25 = findViewById(R.id.btn_ssh25);

        Button ssh26 = findViewById(R.id.btn_ssh26);
        Button ssh27 = findViewById(R.id.btn_ssh27);
        Button ssh28 = findViewById(R.id.btn_ssh28);
        Button ssh29 = findViewById(R.id.btn_ssh29);
        Button ssh30 = findViewById(R.id.btn_ssh30);




        // Labels are set on all thirty buttons, including ones showButtons has just hidden, so
        // raising the count later shows them with their saved text.
        ssh1.setText(lbl1);
        ssh2.setText(lbl2);
        ssh3.setText(lbl3);
        ssh4.setText(lbl4);
        ssh5.setText(lbl5);

        ssh6.setText(lbl6);
        ssh7.setText(lbl7);
        ssh8.setText(lbl8);
        ssh9.setText(lbl9);
        ssh10.setText(lbl10);

        ssh11.setText(lbl11);
        ssh12.setText(lbl12);
        ssh13.setText(lbl13);
        ssh14.setText(lbl14);
        ssh15.setText(lbl15);

        ssh16.setText(lbl16);
        ssh17.setText(lbl17);
        ssh18.setText(lbl18);
        ssh19.setText(lbl19);
        ssh20.setText(lbl20);

        ssh21.setText(lbl21);
        ssh22.setText(lbl22);
        ssh23.setText(lbl23);
        ssh24.setText(lbl24);
        ssh25.setText(lbl25);

        ssh26.setText(lbl26);
        ssh27.setText(lbl27);
        ssh28.setText(lbl28);
        ssh29.setText(lbl29);
        ssh30.setText(lbl30);

    }

    //Shows number of custom buttons from prefs value.
    private void showButtons() {
        // buttonnumber is stored as a string and parsed below. A missing key yields 1, so a fresh
        // install shows only the first button.
        SharedPreferences btnnumber = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads from the same default preferences as the labels and the per-button connection
        // settings.
        String buttonnumberstring = btnnumber.getString("buttonnumber","1");
        // A value that is not a whole number makes parseInt throw, and neither this method nor
        // onResume catches it.
        int buttonnumber = Integer.parseInt(buttonnumberstring);

        // Button k is visible exactly when buttonnumber is at least k. For example, with 4,
        // btn_ssh1 to btn_ssh4 show and 5 to 30 are hidden. A value of 0 or below hides every
        // button; 30 or above shows all.
        if (buttonnumber >=1){
            View b1 = findViewById(R.id.btn_ssh1);
            b1.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh1);
            // GONE, rather than INVISIBLE, removes the button from the layout, so the remaining
            // buttons close up the space.
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=2){
            View b2 = findViewById(R.id.btn_ssh2);
            b2.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh2);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=3){
            View b3 = findViewById(R.id.btn_ssh3);
            b3.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh3);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=4){
            View b4 = findViewById(R.id.btn_ssh4);
            b4.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh4);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=5){
            View b5 = findViewById(R.id.btn_ssh5);
            b5.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh5);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=6){
            View b6 = findViewById(R.id.btn_ssh6);
            b6.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh6);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=7){
            View b7 = findViewById(R.id.btn_ssh7);
            b7.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh7);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=8){
            View b8 = findViewById(R.id.btn_ssh8);
            b8.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh8);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=9){
            View b9 = findViewById(R.id.btn_ssh9);
            b9.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh9);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=10){
            View b10 = findViewById(R.id.btn_ssh10);
            b10.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh10);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=11){
            View b11 = findViewById(R.id.btn_ssh11);
            b11.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh11);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=12){
            View b12 = findViewById(R.id.btn_ssh12);
            b12.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh12);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=13){
            View b13 = findViewById(R.id.btn_ssh13);
            b13.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh13);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=14){
            View b14 = findViewById(R.id.btn_ssh14);
            b14.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh14);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=15){
            View b15 = findViewById(R.id.btn_ssh15);
            b15.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh15);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=16){
            View b16 = findViewById(R.id.btn_ssh16);
            b16.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh16);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=17){
            View b17 = findViewById(R.id.btn_ssh17);
            b17.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh17);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=18){
            View b18 = findViewById(R.id.btn_ssh18);
            b18.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh18);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=19){
            View b19 = findViewById(R.id.btn_ssh19);
            b19.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh19);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=20){
            View b20 = findViewById(R.id.btn_ssh20);
            b20.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh20);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=21){
            View b21 = findViewById(R.id.btn_ssh21);
            b21.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh21);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=22){
            View b22 = findViewById(R.id.btn_ssh22);
            b22.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh22);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=23){
            View b23 = findViewById(R.id.btn_ssh23);
            b23.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh23);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=24){
            View b24 = findViewById(R.id.btn_ssh24);
            b24.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh24);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=25){
            View b25 = findViewById(R.id.btn_ssh25);
            b25.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh25);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=26){
            View b26 = findViewById(R.id.btn_ssh26);
            b26.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh26);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=27){
            View b27 = findViewById(R.id.btn_ssh27);
            b27.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh27);
            b1.setVisibility(View.GONE);
        }


        if (buttonnumber >=28){
            View b28 = findViewById(R.id.btn_ssh28);
            b28.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh28);
            b1.setVisibility(View.GONE);
        }

        if (buttonnumber >=29){
            View b29 = findViewById(R.id.btn_ssh29);
            b29.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh29);
            b1.setVisibility(View.GONE);
        }

        // Both branches set the visibility every time, so lowering the count hides buttons that an
        // earlier resume had made visible.
        if (buttonnumber >=30){
            View b30 = findViewById(R.id.btn_ssh30);
            b30.setVisibility(View.VISIBLE);
        } else {
            View b1 = findViewById(R.id.btn_ssh30);
            b1.setVisibility(View.GONE);
        }
    }


    //function for executing command
    public void Execute(String N) {
        //get ASync Task and SSH params from Prefs
        try {
            // Every value is read on the main thread at the moment of the press, under keys formed
            // by appending N. For example, N "7" reads command7, serverip7, serverport7, username7
            // and so on.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Missing entries fall back to the literal word default, so an unset command or host
            // is used as that word.
            cmd = sharedPreferences.getString("command" + N, "default");
            ipserver = sharedPreferences.getString("serverip" + N, "default");
            String portsrv = sharedPreferences.getString("serverport" + N, "default");
            // The port fallback "default" is not a number, so on a button whose port was never
            // set, parseInt throws here. The outer catch then prints the trace and no task is
            // queued.
            portserver = Integer.parseInt(portsrv);
            uname = sharedPreferences.getString("username" + N, "default");
            // The password is read even when key authentication is on; both are handed to the
            // session below.
            pword = sharedPreferences.getString("password" + N, "default");

            //Keyauthentication
            authkey = sharedPreferences.getString("authkey" + N, "null");
            // authkey is passed to JSch as the location of a private key file, and authpw as its
            // passphrase. Both are used only when this button's key-auth box is checked.
            authpw = sharedPreferences.getString("authpw" + N, "null");

            String timout = sharedPreferences.getString("timeout" + N, "default");

            // Same rule as the port: the fallback text is not a number, so a missing timeout also
            // stops Execute here. JSch reads the parsed value in milliseconds, so 5000 allows five
            // seconds.
            timeout = Integer.parseInt(timout);

            //check root execution
            boolean rootexecute = sharedPreferences.getBoolean("execrootcheckbox" + N, false);
            //check key auth
            authkeycheckbox = sharedPreferences.getBoolean("keyauthcheckbox" + N, false);

            //Get root pw if rootexec is set
            String rootpw = sharedPreferences.getString("rootpw" + N, "");
            // rootpw is read either way, but it is only written to the remote side when the sudo
            // prefix is set.
            if (rootexecute == true) {
                // The trailing space separates the prefix from the command, so a stored command
                // reboot becomes sudo -S reboot. The -S option makes sudo read the password from
                // standard input instead of a terminal.
                rootexec = "sudo -S ";
            } else {
                // An empty prefix leaves the command unchanged, and it later skips the password
                // write, which tests for emptiness.
                rootexec = "";
            }

            //the task keeps this press's settings: a later press sets the fields anew while it still runs
            final String cmd = this.cmd, ipserver = this.ipserver, uname = this.uname, pword = this.pword,
                    rootexec = this.rootexec, authkey = this.authkey, authpw = this.authpw;
            // The comparison with true in the task unboxes this copy; it was filled by getBoolean,
            // so it is never null.
            final Boolean authkeycheckbox = this.authkeycheckbox;
            // These locals shadow the fields of the same name, so every use inside the task below
            // refers to the captured copies.
            final int portserver = this.portserver, timeout = this.timeout;

            // The Integer parameter is only a placeholder: doInBackground ignores it and returns
            // nothing. All screen updates go through runOnUiThread instead of onPostExecute.
            AsyncTask<Integer, Void, Void> execute = new AsyncTask<Integer, Void, Void>() {
                @Override
                protected Void doInBackground(Integer... params) {
                    // Everything in this block runs on a background thread. Any exception from key
                    // loading, connecting, reading or writing ends up in the catch below, which
                    // turns it into a short message.
                    try {
                        //ProgressAnimation
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views may only be touched on the main thread, hence the
                                // runnable. The progress bar is hidden again by whichever of the
                                // success or error runnables runs.
                                ProgressBar anim = findViewById(R.id.progressBar);
                                anim.setVisibility(View.VISIBLE);
                            }
                        });

                        //JSCH config
                        JSch jsch = new JSch();

                        //Enable privatekey / public auth if is set
                        if (authkeycheckbox == true) {
                            // addIdentity loads the private key from the path in authkey and
                            // decrypts it with authpw. A file that cannot be read or parsed throws
                            // here, before any connection starts.
                            jsch.addIdentity(authkey, authpw);
                        }

                        // getSession only records the user, host and port; no network traffic
                        // happens until connect is called.
                        Session session = jsch.getSession(uname, ipserver, portserver);   //uname & pw
                        // The password is set even when a key was added, so the server may accept
                        // either method.
                        session.setPassword(pword);

                        Properties prop = new Properties();
                        prop.put("StrictHostKeyChecking", "no");
                        session.setConfig(prop);
                        // Set before connect, so the value limits how long the connection attempt
                        // may block.
                        session.setTimeout(timeout);
                        // connect blocks until the handshake and authentication finish or fail. A
                        // rejected login surfaces as the Auth fail exception matched in the catch.
                        session.connect();
                        //the finally closes the connection on every way out, errors included
                        try {

                        //open channel
                        ChannelExec channelssh = (ChannelExec) session.openChannel("exec");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        channelssh.setOutputStream(baos);

                        //read stream
                        InputStream inputStream = channelssh.getInputStream();
                        // Output is decoded with the platform default charset and split into lines
                        // by readLine.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        // Collects the whole output before anything is shown, so the console
                        // updates once, after the command has ended.
                        StringBuilder stringBuilder = new StringBuilder();

                        //execute command string
                        channelssh.setCommand(rootexec + cmd);
                        //connect to channel and read
                        channelssh.connect();
                        //sudo -S reads the root password from the command's input, which keeps it off the command line
                        if (!rootexec.isEmpty()) {
                            // getOutputStream is the remote command's standard input. It is
                            // fetched after connect, once the command is running and sudo is
                            // waiting for the password.
                            OutputStream stdin = channelssh.getOutputStream();
                            // The newline ends the password line that sudo reads. For example, a
                            // stored password of abc is sent as abc followed by a line break.
                            stdin.write((rootpw + "\n").getBytes());
                            // Closing standard input sends end-of-file to the remote command, so
                            // nothing else can be sent to it.
                            stdin.close();
                        }

                        String line;
                        // readLine returns null only once the remote side closes its output,
                        // normally when the command exits, so this loop blocks for as long as the
                        // command runs. Because tasks on the default executor run one after
                        // another, later presses wait behind a long-running command.
                        while ((line = bufferedReader.readLine()) != null){
                            // Each line gets its newline back, so output without a final line
                            // break still ends with one. A command that prints nothing leaves the
                            // builder empty.
                            stringBuilder.append(line).append('\n');
                        }

                        //end connection
                        channelssh.disconnect();

                        //Toast
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preference is read when this runnable runs on the main
                                // thread, not at the time of the press.
                                SharedPreferences showcmdcbox = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

                                // Reaching this point means the session connected and the
                                // command's output stream closed; the toast is queued before the
                                // output runnable, so it appears first.
                                if (showcmdcbox.getBoolean("showcmdcbox" , false)) {
                                    // cmd is the copy captured at the press, without the sudo
                                    // prefix, so the toast shows the command as it was stored.
                                    Toast toast = Toast.makeText(getApplicationContext(), "command   " + cmd + "   was successfully sent!", Toast.LENGTH_SHORT);
                                    // Places the toast at the bottom centre of the screen, with no
                                    // horizontal or vertical offset.
                                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    toast.show();
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "command was successfully sent!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    toast.show();
                                }
                            }
                        });

                        //output
                        //UI update from background thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //get fontsize
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                // fontsize is a string preference parsed to a whole number; with
                                // no value set, the console uses 25. A non-numeric value would
                                // throw here, on the main thread.
                                String fontsize = sharedPreferences.getString("fontsize", "25");
                                int int_fontsize = Integer.parseInt(fontsize);

                                EditText Ausgabe = findViewById(R.id.txt_ssh_out);
                                // SP units scale with the user's system font size setting, so the
                                // same value can look different on different devices.
                                Ausgabe.setTextSize(TypedValue.COMPLEX_UNIT_SP, int_fontsize);
                                // Replaces the console contents, including the header written by
                                // the clear button. A command with no output leaves the console
                                // empty.
                                Ausgabe.setText(stringBuilder);

                                //AnimationEND
                                ProgressBar anim = findViewById(R.id.progressBar);
                                // INVISIBLE, rather than GONE, keeps the bar's layout space, so
                                // the screen does not shift when it hides.
                                anim.setVisibility(View.INVISIBLE);
                            }
                        });

                        } finally {
                            // The runnables above are only queued, so the session closes without
                            // waiting for them to be drawn.
                            session.disconnect();
                        }

                    } catch (Exception e) {

                        // e.toString() gives the exception class name, a colon, a space and the
                        // message. That is why the two texts below include the JSch class name and
                        // must match character for character.
                        error = e.toString();

                        //change error message if Auth error occours
                        String autherror = "com.jcraft.jsch.JSchException: Auth fail";

                        //change error message if connection timeout occours
                        String timeouterror = "com.jcraft.jsch.JSchException: timeout: socket is not established";

                         // Example: a rejected login throws JSchException with the message Auth
                         // fail, whose toString equals autherror, so the console shows
                         // Authentication error. Any other wording falls through to the later
                         // checks.
                         if (error.equals(autherror)) {
                            error = "Authentication error";

                        } else if (error.equals(timeouterror)){
                            // Matches only the exact text JSch uses when the socket cannot be
                            // opened in time; other connection failures reach the generic message
                            // below.
                            error = "Tiemout error. Connection could not be established. Server reachable?";

                        } else if (error.toLowerCase().contains("invalid privatekey".toLowerCase())){
                            // A case-insensitive substring test, so any message containing the
                            // words invalid privatekey lands here, whatever its prefix or
                            // capitalisation.
                            error = "invalid privatekey. Please check your private keyfile or use username/password authentication";

                        } else {
                            // Every other exception collapses into this text, and the original
                            // message is not kept anywhere shown.
                            error = "an error occoured. Please check connection settings.";
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //output error to textbox
                                EditText txterror = findViewById(R.id.txt_ssh_out);
                                // Reads the activity field set just above. Since only this task's
                                // catch writes it before posting, the runnable normally sees that
                                // task's message.
                                txterror.setText(error);

                                //AnimationEND
                                ProgressBar anim = findViewById(R.id.progressBar);
                                // Hides the bar on failure too, so it never stays visible after a
                                // run ends either way.
                                anim.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    // The Void result is unused; nothing reads it after the task finishes.
                    return null;
                }
            };

            // execute returns at once. On the default serial executor, presses queue up and run
            // one after another, so two sessions never run at the same time.
            execute.execute(1);

        } catch (Exception e) {
            // Reached when reading the settings fails, for example a non-numeric port or timeout.
            // No task is queued and the user sees no message.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu resource includes backup entries that this screen removes right after
        // inflating, so they are never shown here.
        menu.removeItem(R.id.action_savebackup);
        menu.removeItem(R.id.action_loadbackup);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id consumes the selection by returning true; unknown ids fall to the
        // default branch.
        switch (item.getItemId()){
            case R.id.action_design:
                // Returning from the Settings screen triggers onResume, which re-reads the button
                // count and labels.
                Intent settingsIntent = new Intent(this, Settings.class);
                startActivity(settingsIntent);
                return true;
            case R.id.action_about:
                // A cancelable dialog with plain contact text; it has no buttons and no result is
                // handled.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("This Application was written by Jane Doe. For issues, questions or hints feel free to contact me: support@mail.example");
                builder1.setCancelable(true);
                AlertDialog alert11 = builder1.create();
                alert11.show();
                return true;
            case R.id.action_share:
                // ACTION_SEND with the text/plain type lets the user pick any installed app that
                // accepts shared text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setAction(Intent.ACTION_SEND);
                // The type must be set, or the chooser cannot find apps that accept the extra
                // text.
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Hey!\nCheck out this nice App!\nHot Button SSH Command Tool!\n" +
                        "https://play.google.com/store/apps/details?id=branoto.HotButton");
                startActivity(share);
                return true;
            case R.id.action_premium:
                // ACTION_VIEW on a web address is handled by whichever installed app claims that
                // address, such as a store or browser app.
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=branoto.HotButtonPremium&hl=de"));
                startActivity(store);
            default:
                // Ids not handled above go to the superclass, which reports whether it used the
                // selection.
                return super.onOptionsItemSelected(item);
        }

    }
}
