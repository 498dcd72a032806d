package branoto.HotButton;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Starts the app in its host: asks for the manifest's launcher activities, opens each version's
 * MainActivity and prints what its screen shows. Run it with `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Robolectric 4.18.1 prints the receivers of every broadcast to stderr: keep the screens readable.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            Class<? extends Activity> main = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main).setup().get();
            System.out.println("=== " + entry.activityInfo.name + ": " + activity.getTitle());
            ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btn_ssh1).getParent();
            for (int i = 0; i < buttons.getChildCount(); i++) {
                View child = buttons.getChildAt(i);
                if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
                    System.out.println("[ " + ((Button) child).getText() + " ]");
                }
            }
            System.out.println(((EditText) activity.findViewById(R.id.txt_ssh_out)).getText());
        }
    }
}
