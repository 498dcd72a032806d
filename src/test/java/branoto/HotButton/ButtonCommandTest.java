package branoto.HotButton;

import static branoto.HotButton.TestSupport.MAINS;
import static branoto.HotButton.TestSupport.PASSWORD;
import static branoto.HotButton.TestSupport.connection;
import static branoto.HotButton.TestSupport.prefs;
import static branoto.HotButton.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

/** A tap on button N runs its command over SSH and shows the answer, in both versions. */
@RunWith(RobolectricTestRunner.class)
public class ButtonCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static EditText tap(Activity activity, int n) {
        EditText out = activity.findViewById(R.id.txt_ssh_out);
        out.setText("");
        activity.findViewById(activity.getResources().getIdentifier("btn_ssh" + n, "id", activity.getPackageName()))
                .performClick();
        return out;
    }

    private static void expectAnswer(Activity activity, int n, String answer) {
        EditText out = tap(activity, n);
        waitFor(() -> out.getText().length() > 0);
        assertEquals(answer, out.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void buttonShowsTheAnswerInTheChosenSizeAndClearResetsIt() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            for (Class<? extends Activity> main : MAINS) {
                connection("2", server.port(), PASSWORD, "printf 'one\\ntwo\\n'");
                prefs().edit().putString("fontsize", "30").putBoolean("showcmdcbox", false).commit();
                Activity activity = Robolectric.buildActivity(main).setup().get();

                expectAnswer(activity, 2, "one\ntwo\n");
                assertEquals("command was successfully sent!", ShadowToast.getTextOfLatestToast());
                waitFor(() -> server.sshd.getActiveSessions().isEmpty());
                EditText out = activity.findViewById(R.id.txt_ssh_out);
                assertEquals(30f, out.getTextSize(), 0.01f);

                prefs().edit().putBoolean("showcmdcbox", true).commit();
                expectAnswer(activity, 2, "one\ntwo\n");
                assertEquals("command   printf 'one\\ntwo\\n'   was successfully sent!", ShadowToast.getTextOfLatestToast());

                activity.findViewById(R.id.btn_clear).performClick();
                assertEquals("Server`s answer:", out.getText().toString());
            }
        }
    }

    @Test
    public void twoQuickTapsRunEachButtonsOwnCommand() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            for (Class<? extends Activity> main : MAINS) {
                server.commands.clear();
                connection("9", server.port(), PASSWORD, "echo nine");
                connection("10", server.port(), PASSWORD, "echo ten");
                Activity activity = Robolectric.buildActivity(main).setup().get();
                tap(activity, 9);
                EditText out = tap(activity, 10);
                waitFor(() -> server.commands.size() == 2 && out.getText().toString().equals("ten\n"));
                assertEquals(List.of("echo nine", "echo ten"), server.commands);
            }
        }
    }

    @Test
    public void keyLoginUsesTheKeyFileAndItsPassphrase() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            File key = folder.newFile();
            server.allowNewKey(key, "phrase");
            for (Class<? extends Activity> main : MAINS) {
                connection("3", server.port(), "not the password", "echo key");
                prefs().edit().putBoolean("keyauthcheckbox3", true)
                        .putString("authkey3", key.getAbsolutePath()).putString("authpw3", "phrase").commit();
                expectAnswer(Robolectric.buildActivity(main).setup().get(), 3, "key\n");
            }
        }
    }

    @Test
    public void rootExecutionSendsThePasswordToSudoOffTheCommandLine() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            for (Class<? extends Activity> main : MAINS) {
                server.commands.clear();
                connection("4", server.port(), PASSWORD, "echo done");
                prefs().edit().putBoolean("execrootcheckbox4", true).putString("rootpw4", "p'w").commit();
                expectAnswer(Robolectric.buildActivity(main).setup().get(), 4, "p'w\ndone\n");
                assertEquals(List.of("sudo -S echo done"), server.commands);
            }
        }
    }

    @Test
    public void failuresShowTheirOwnMessages() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server();
             TestSupport.Server refusing = new TestSupport.Server();
             ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A listener that never accepts, its backlog filled: connecting to it hangs until the timeout.
            for (int i = 0; i < 2; i++) {
                try {
                    new Socket().connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), silent.getLocalPort()), 1000);
                } catch (Exception full) {
                    // the backlog is already full
                }
            }
            int refusingPort = closed.getLocalPort();
            closed.close();
            refusing.sshd.setChannelFactories(List.of());
            File notAKey = folder.newFile();
            Files.writeString(notAKey.toPath(), "no key here");

            for (Class<? extends Activity> main : MAINS) {
                connection("5", server.port(), "wrong", "true");
                connection("6", silent.getLocalPort(), PASSWORD, "true");
                prefs().edit().putString("timeout6", "300").commit();
                connection("7", server.port(), PASSWORD, "true");
                prefs().edit().putBoolean("keyauthcheckbox7", true).putString("authkey7", notAKey.getAbsolutePath()).commit();
                connection("8", refusingPort, PASSWORD, "true");
                connection("9", refusing.port(), PASSWORD, "true");
                Activity activity = Robolectric.buildActivity(main).setup().get();

                expectAnswer(activity, 5, "Authentication error");
                expectAnswer(activity, 6, "Tiemout error. Connection could not be established. Server reachable?");
                expectAnswer(activity, 7,
                        "invalid privatekey. Please check your private keyfile or use username/password authentication");
                expectAnswer(activity, 8, "an error occoured. Please check connection settings.");
                // A server that opens no channel: the error shows and the connection is closed.
                expectAnswer(activity, 9, "an error occoured. Please check connection settings.");
                waitFor(() -> refusing.sshd.getActiveSessions().isEmpty());
            }
        }
    }
}
