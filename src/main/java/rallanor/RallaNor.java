/*
 * Shows the attendance system's start window: a title label above two buttons, Login and Register.
 * A click on either button builds the matching window, Login or Registration, and then disposes
 * this frame, so only the chosen form stays open. Closing this frame with its close box instead
 * ends the whole program. sendPostRequest is a standalone helper that posts a JSON payload to a
 * URL and returns the reply body as text.
 */
package rallanor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RallaNor extends JFrame implements ActionListener {

    Container c;
    JPanel center;
    private JButton login, regi;
    JLabel jlbl1;

    public RallaNor(String title){

        super(title);
        c = getContentPane();
        c.setBackground(Color.white);
        c.setLayout(new BorderLayout());

        center = new JPanel(new GridLayout(1,2));
        center.setOpaque(false);
        center.setBackground(Color.white);

        jlbl1 = new JLabel("ATTENDANCE SYSTEM", SwingConstants.CENTER);
        jlbl1.setFont(new Font("Serif",Font.PLAIN,30));
        jlbl1.setOpaque(true);
        jlbl1.setBackground(Color.white);

        login = new JButton("Login");
        login.addActionListener(this);
        regi = new JButton("Register");
        regi.addActionListener(this);
        center.add(login);
        center.add(regi);

        c.add(jlbl1, BorderLayout.NORTH);
        c.add(center, BorderLayout.CENTER);

        setSize(450, 220);
        setLocationRelativeTo(null);
        // Only the close box exits the JVM; actionPerformed merely disposes the frame, so the
        // program keeps running behind the newly opened form.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == login) {
            new Login("Login");
        } else if (e.getSource() == regi) {
            new Registration("Registration");
        }
        // This runs for either button, after the new window has been built.
        this.dispose();

    }

    /**
     * The request goes through the JVM's default proxy settings, http.proxyHost and
     * http.proxyPort. getInputStream throws IOException for an error status such as 404 or 500, so
     * only a successful reply body is returned, decoded as UTF-8.
     */
    public String sendPostRequest(String requestUrl, String payload) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        // The body must be written and its stream closed before getInputStream, which sends the
        // request and waits for the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(payload.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) {
        RallaNor attendance = new RallaNor("Attendance System");
        // show() makes the frame visible, the same as setVisible(true).
        attendance.show();
    }

}
