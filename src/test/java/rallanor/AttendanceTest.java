package rallanor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.function.Supplier;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.mindrot.jbcrypt.BCrypt;

// Runs in target/ (see the pom), where it writes the roster, the finger and the fingers folder.
class AttendanceTest {

    /**
     * FINGER is the file that the stubbed reader reads through dpfp.reader. SAVED is where
     * registering bob must leave the template bytes.
     */
    static final Path FINGER = Path.of("finger.bin"), SAVED = Path.of("C:/Users/owner/Desktop/fingers/bob.fpt");
    static int api;

    @BeforeAll
    static void startApi() throws Exception {
        Files.writeString(Path.of("roster.txt"), "alice secret\nbob hunter2\n");
        api = freePort();
        // main returns as soon as the server has started, and the server keeps answering for the
        // rest of the run.
        attendance.AttendanceApi.main(new String[] {"" + api, "roster.txt"});
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("dpfp.reader", FINGER.toString());
        Files.createDirectories(SAVED.getParent());
    }

    @BeforeEach
    void reset() throws Exception {
        // This is set again before every test because timeInWithTheApiDown points the proxy at a
        // dead port.
        System.setProperty("http.proxyPort", "" + api);
        sql("DELETE FROM employees WHERE username IN (?, ?, ?)", "alice", "bob", "mallory");
        Files.deleteIfExists(SAVED);
        // Three bytes are the default finger. The stub's enrollment makes a template holding the
        // last sample, so the template is exactly {1, 2, 3}.
        Files.write(FINGER, new byte[] {1, 2, 3});
    }

    @AfterEach
    void closeWindows() throws Exception {
        // invokeAndWait disposes the windows on the event thread and waits, so no window from one
        // test is found by showing() in the next.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    @Test
    void mainWindowOpensTheFormsAndTheirCancelBringsItBack() throws Exception {
        RallaNor.main(null);
        for (Class<? extends Window> form : java.util.List.of(Login.class, Registration.class)) {
            // Each pass waits for a showing main window, because the previous Cancel must bring
            // one back.
            RallaNor main = waitFor(() -> showing(RallaNor.class));
            click(main, form == Login.class ? "Login" : "Register");
            assertFalse(main.isDisplayable());
            click(waitFor(() -> showing(form)), "Cancel");
            assertNull(showing(form));
        }
        waitFor(() -> showing(RallaNor.class));
    }

    @Test
    void timeIn() throws Exception {
        sql("INSERT INTO employees VALUES (?, ?, ?)", "alice", BCrypt.hashpw("secret", BCrypt.gensalt()), "alice.fpt");
        // A wrong password must open no dialog and must leave the login form showing.
        Login login = login("wrong");
        assertNull(dialog());
        assertTrue(login.isShowing());
        click(login, "Login");
        click(login, "Login");
        // After the two further clicks, the first dialog must carry the missing-fingerprint
        // message. The next two message() calls each wait for another dialog and close it, failing
        // after about 10 s if none opens.
        assertEquals("Fingerprint does not exists. Are you a new employee?", message());
        message();
        message();

        login.jpass.setText("secret");
        click(login, "Login");
        assertEquals("Hi alice.You have timed-in", message());
        assertFalse(login.isDisplayable());
        waitFor(() -> showing(RallaNor.class));
    }

    @Test
    void timeInWithTheApiDown() throws Exception {
        sql("INSERT INTO employees VALUES (?, ?, ?)", "alice", BCrypt.hashpw("secret", BCrypt.gensalt()), "alice.fpt");
        // Nothing listens on a freshly probed free port, so the app's proxied API call cannot
        // connect, and this is the message the login must then show.
        System.setProperty("http.proxyPort", "" + freePort());
        login("secret");
        assertEquals("There is a 5 minutes interval between time-in and time-out.", message());
    }

    @Test
    void enrollAndVerify() throws Exception {
        click(enroll("carol"), "Verify Fingerprint");
        VerificationForm form = waitFor(() -> showing(VerificationForm.class));
        // The finger file still holds the enrolled bytes, so the stub's exact match reports
        // VERIFIED. Rewriting the file to {9, 9} makes the next touch, at most 250 ms later, fail
        // the match.
        waitFor(() -> form.jlbl1.getText().equals("The fingerprint was VERIFIED.") ? form : null);
        Files.write(FINGER, new byte[] {9, 9});
        waitFor(() -> form.jlbl1.getText().equals("The fingerprint was NOT VERIFIED.") ? form : null);
    }

    @Test
    void register() throws Exception {
        Registration registration = enroll("bob");
        click(registration, "Register");
        assertEquals("You are now registered!", message());
        // sql joins the row's three columns with spaces. BCrypt hashes contain no spaces, so split
        // gives username, hash and file name.
        String[] row = sql("SELECT * FROM employees WHERE username = ?", "bob").split(" ");
        assertTrue(row[2].equals("bob.fpt") && BCrypt.checkpw("hunter2", row[1]));
        // Because the stub template holds the last sample, the saved file must equal the finger
        // bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(SAVED));
        assertFalse(registration.isDisplayable());
        waitFor(() -> showing(RallaNor.class));

        // mallory has no roster line, so the API stub answers success False, and no employees row
        // may appear.
        click(enroll("mallory"), "Register");
        assertEquals("You are not yet registered by your admin. Please ask your admin for assistance.", message());
        assertEquals("", sql("SELECT * FROM employees WHERE username = ?", "mallory"));
    }

    static Login login(String password) throws Exception {
        Login login = new Login("Login");
        login.jtf1.setText("alice");
        login.jpass.setText(password);
        click(login, "Login");
        return login;
    }

    static Registration enroll(String user) throws Exception {
        Registration registration = new Registration("Registration");
        registration.jtf1.setText(user);
        registration.jpass.setText("hunter2");
        // The enrollment dialog needs four touches, which at 250 ms apart take about one second,
        // before this confirming dialog.
        click(registration, "Enroll Fingerprint");
        assertEquals("The fingerprint template is ready for fingerprint verification.", message());
        assertTrue(find(registration, AbstractButton.class, "Verify Fingerprint").isEnabled());
        assertTrue(find(registration, AbstractButton.class, "Register").isEnabled());
        return registration;
    }

    // Returns once the click is handled or has opened a modal dialog.
    static void click(Container root, String text) throws Exception {
        // doClick is queued rather than run inside invokeAndWait, because a modal dialog it opens
        // would block that call until closed. The empty invokeAndWait then returns once the click
        // ran or a modal loop began pumping events.
        SwingUtilities.invokeLater(find(root, AbstractButton.class, text)::doClick);
        SwingUtilities.invokeAndWait(() -> {});
    }

    static JOptionPane dialog() {
        for (Window w : Window.getWindows()) {
            // Only showing windows count, since disposed dialogs can still be listed by
            // Window.getWindows().
            JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
            if (pane != null) return pane;
        }
        return null;
    }

    // The message of the dialog that opens, which it then closes.
    static String message() throws Exception {
        JOptionPane pane = waitFor(AttendanceTest::dialog);
        SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(pane)::dispose);
        // This flushes the events queued by the disposal before the message is read and the next
        // step runs.
        SwingUtilities.invokeAndWait(() -> {});
        return pane.getMessage().toString();
    }

    static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component child : root.getComponents()) {
            // Search is depth-first in component order and returns the first match. A non-null
            // text is only meant for button types, because it is read through an AbstractButton
            // cast.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        return null;
    }

    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // This polls every 50 ms, up to 200 times, so about 10 s. The supplier is called again to
        // get the value it returns, so it must give a non-null result twice in a row.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) if (found.get() != null) return found.get();
        throw new AssertionError("timed out");
    }

    static String sql(String statement, String... values) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/attendance_bfar", "root", "");
             PreparedStatement query = con.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) query.setString(i + 1, values[i]);
            // execute is false for updates, which return null. A query gives its first row's first
            // three columns joined by spaces, or "" when there is no row.
            if (!query.execute()) return null;
            ResultSet rs = query.getResultSet();
            return rs.next() ? rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) : "";
        }
    }

    static int freePort() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes on return, so the port is
        // free to reuse but nothing holds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

}
