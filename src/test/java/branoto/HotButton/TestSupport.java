/*
 * Supplies the helpers the widget tests share: the main activity classes of both packages, the
 * default shared preferences, a polling wait that keeps the main looper running, a writer for one
 * button's connection settings, and an in-process SSH server. A test starts a Server, stores a
 * button's settings with connection using server.port(), starts the code under test, and then
 * calls waitFor until a toast or a recorded command shows up. The server must be closed after use,
 * which the tests do with try-with-resources.
 */
package branoto.HotButton;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared pieces of the tests: both versions, preferences, waiting, toasts and a real SSH server. */
final class TestSupport {

    /**
     * The main activity of each package, the first package listed first.
     */
    static final List<Class<? extends Activity>> MAINS = List.of(
            branoto.HotButton.MainActivity.class, com.example.cseipel.HotButton.MainActivity.class);

    /**
     * The only user name and password that the server's password authenticator accepts; connection
     * can store any other password, so a failed login can be tested.
     */
    static final String USER = "user";
    static final String PASSWORD = "secret";

    private TestSupport() {
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds; fail throws an AssertionError, so a condition that never
        // holds ends the test here rather than looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs whatever background threads have posted to it, such as
            // toasts and widget updates; the 20 ms sleep then gives those threads time to make
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early return with the
                // condition still false.
                throw new AssertionError(e);
            }
        }
    }

    /** Stores button N's connection to the given port with password login. */
    static void connection(String n, int port, String password, String command) {
        // Each key is the setting name plus the button number, so n "7" writes "serverip7",
        // "serverport7" and so on. Port and timeout are stored as strings. commit writes at once,
        // so a service started right afterwards reads the new values.
        prefs().edit()
                .putString("serverip" + n, "127.0.0.1")
                .putString("serverport" + n, String.valueOf(port))
                .putString("username" + n, USER)
                .putString("password" + n, password)
                .putString("timeout" + n, "5000")
                .putString("command" + n, command)
                .commit();
    }

    /** An in-process SSH server on 127.0.0.1 that runs commands through /bin/sh and records them. */
    static final class Server implements AutoCloseable {
        final SshServer sshd = SshServer.setUpDefaultServer();
        final List<String> commands = Collections.synchronizedList(new ArrayList<>());
        volatile PublicKey allowedKey;

        Server() throws Exception {
            sshd.setHost("127.0.0.1");
            // Port 0 lets the system choose a free port; port() reads the bound port after start.
            sshd.setPort(0);
            // A host key is generated for this server instead of being loaded from a fixed key.
            sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
            sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
            // Key login fails until allowNewKey has set allowedKey; the field is volatile because
            // the server's threads read it.
            sshd.setPublickeyAuthenticator((user, key, session) ->
                    USER.equals(user) && allowedKey != null && KeyUtils.compareKeys(allowedKey, key));
            sshd.setCommandFactory((channel, command) -> {
                commands.add(command);
                // No real sudo here: a shell function in its place prints the password line it reads, then runs the rest.
                return ProcessShellCommandFactory.INSTANCE.createCommand(channel,
                        "sudo() { shift; read -r pw; echo \"$pw\"; \"$@\"; }; " + command);
            });
            sshd.start();
        }

        int port() {
            return sshd.getPort();
        }

        /** Writes a new PEM RSA key with the passphrase to the file and lets it log in. */
        void allowNewKey(File file, String passphrase) throws Exception {
            // Generates a 2048-bit RSA pair with JSch; the private key is written encrypted with
            // the passphrase bytes.
            KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
            pair.writePrivateKey(file.getAbsolutePath(), passphrase.getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            pair.writePublicKey(line, "test");
            // The public key is written as an authorized_keys line and parsed back into a
            // PublicKey, which the key authenticator can compare with KeyUtils.compareKeys.
            allowedKey = AuthorizedKeyEntry.parseAuthorizedKeyEntry(line.toString(StandardCharsets.UTF_8).trim())
                    .resolvePublicKey(null, Collections.emptyMap(), PublicKeyEntryResolver.IGNORING);
        }

        @Override
        public void close() throws Exception {
            // Passing true stops the server immediately rather than waiting for open sessions to
            // close.
            sshd.stop(true);
        }
    }
}
