package branoto.HotButton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Key file chooser for button N (String extra "N"). JSch reads keys from a path, so the picked
 * file is copied into the app's own files and that path is stored under "authkey" + N.
 */
public class KeyActivity extends Activity {

    private static final int PICK_KEY = 1;
    String N;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N = getIntent().getStringExtra("N");

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, PICK_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick stores nothing.
        if (requestCode == PICK_KEY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File key = new File(getFilesDir(), "authkey" + N);
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(key)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString("authkey" + N, key.getAbsolutePath()).apply();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "key file could not be read!", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
