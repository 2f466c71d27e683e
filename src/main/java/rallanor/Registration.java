/*
 * Lets a new employee enroll a fingerprint and register a username and password. This frame is
 * passed to EnrollmentForm and VerificationForm. setTemplate stores a DPFPTemplate and fires a
 * TEMPLATE_PROPERTY change, which the constructor's listener uses to enable Verify. The Register
 * button starts disabled until enableRegi is called. It first asks the attendance service whether
 * the credentials are known, then writes the template file through onSave, and only after that
 * inserts the employee row with a BCrypt hash. Whatever the outcome, the frame is then disposed
 * and a RallaNor attendance frame shown.
 */
package rallanor;

import com.digitalpersona.onetouch.DPFPTemplate;
import org.mindrot.jbcrypt.BCrypt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Registration extends JFrame implements ActionListener {

    Container c;
    JPanel south, east, center, west, user, pin, filler1, filler2;
    private JButton regi, cancel, finger, verify;
    JLabel jlbl1, jlbl2, jlbl3, jlbl4;
    JTextField jtf1;
    JPasswordField jpass;
    private String url = "jdbc:mysql://localhost:3306/";
    private Connection con;
    private Statement stt;

    /**
     * Property name shared by setTemplate when firing and by the constructor's listener; both must
     * use this same value.
     */
    public static String TEMPLATE_PROPERTY = "template";

    /**
     * Null until setTemplate is called; onSave serializes it into the .fpt file.
     */
    private DPFPTemplate template;

    public Registration(String title){

        super(title);
        // Registered before verify is assigned, which works because the listener runs only when
        // setTemplate fires, and the constructor never calls it.
        addPropertyChangeListener(TEMPLATE_PROPERTY, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                verify.setEnabled(getTemplate() != null);
                // Component.firePropertyChange drops events whose old and new values are equal and
                // non-null, so this returns early only when both are null; Verify has already been
                // refreshed by then.
                if (evt.getNewValue() == evt.getOldValue()) return;

                if (getTemplate() != null) {
                    JOptionPane.showMessageDialog(null, "The fingerprint template is ready for fingerprint verification.", "Fingerprint Enrollment", JOptionPane.INFORMATION_MESSAGE);
                }
            }

        });

        c = getContentPane();
        c.setBackground(Color.white);
        c.setLayout(new BorderLayout());

        center = new JPanel(new GridLayout(3,2));
        center.setOpaque(false);
        center.setBackground(Color.white);

        jlbl1 = new JLabel("REGISTER:", SwingConstants.CENTER);
        jlbl1.setFont(new Font("Serif",Font.PLAIN,30));
        jlbl1.setOpaque(true);
        jlbl1.setBackground(Color.white);

        jlbl2 = new JLabel("Username:", SwingConstants.CENTER);
        jlbl2.setFont(new Font("Serif",Font.PLAIN,30));
        jlbl2.setOpaque(true);
        jlbl2.setBackground(Color.white);

        jlbl3 = new JLabel("Password:", SwingConstants.CENTER);
        jlbl3.setFont(new Font("Serif",Font.PLAIN,30));
        jlbl3.setOpaque(true);
        jlbl3.setBackground(Color.white);

        jtf1 = new JTextField(20);
        jpass = new JPasswordField();
        Font font = new Font(jtf1.getFont().getName(),jtf1.getFont().getStyle(),25);
        Font font2 = new Font(jpass.getFont().getName(),jpass.getFont().getStyle(),25);
        jtf1.setFont(font);
        jpass.setFont(font2);
        center.add(jlbl2);
        center.add(jtf1);
        center.add(jlbl3);
        center.add(jpass);

        regi = new JButton("Register");
        regi.addActionListener(this);
        // Stays disabled until enableRegi is called.
        regi.setEnabled(false);
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        finger = new JButton("Enroll Fingerprint");
        finger.addActionListener(this);
        verify = new JButton("Verify Fingerprint");
        verify.addActionListener(this);
        // Enabled by the template listener once a non-null template is set.
        verify.setEnabled(false);
        center.add(finger);
        center.add(verify);

        // Puts Cancel at the left and lets Register fill the rest of the bottom strip.
        filler1 = new JPanel(new BorderLayout());
        filler1.add(cancel, BorderLayout.WEST);
        filler1.add(regi, BorderLayout.CENTER);

        c.add(jlbl1, BorderLayout.NORTH);
        c.add(center, BorderLayout.CENTER);
        c.add(filler1, BorderLayout.SOUTH);

        setSize(450, 220);
        setLocationRelativeTo(null);
        setResizable(false);
        setVisible(true);
        // Closing this window exits the JVM rather than returning to another frame.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        try
        {

            // Same connection setup as Login, with credentials from system properties; on failure
            // con stays null and Register ends in the catch below.
            con = DriverManager.getConnection(url, System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
            stt = con.createStatement();
            stt.execute("USE attendance_bfar");

        }catch (Exception error) {

            error.printStackTrace();
            JOptionPane.showMessageDialog(this, error);

        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == cancel) {
            this.dispose();
            RallaNor attendance = new RallaNor("Attendance System");
            attendance.show();

        } else if (e.getSource() == regi) {

            // Created before the try so it can be shown after success, refusal or error alike.
            RallaNor attendance = new RallaNor("Attendance System");
            try {
                // The service reply decides whether an admin has already registered these
                // credentials; the plain password is sent.
                String payload = "{\"username\" :\"" + jtf1.getText() + "\", \"password\" : \"" + jpass.getText() + "\"}";
                String requestUrl = "http://attendance-api.example/attendance/v1/register";
                String response = attendance.sendPostRequest(requestUrl, payload);

                if(response.equalsIgnoreCase("{\"success\":\"True\"}")) {
                    // The row stores only the file name, while onSave writes it inside a fixed
                    // folder, so readers of the column must add that folder themselves.
                    String path = jtf1.getText() + ".fpt";
                    PreparedStatement insert = con.prepareStatement("INSERT INTO employees (username, password, fingerprint) VALUES(?, ?, ?)");
                    insert.setString(1, jtf1.getText());
                    // A fresh salt for each registration; BCrypt.checkpw in Login reads the salt
                    // back out of this stored hash.
                    insert.setString(2, BCrypt.hashpw(jpass.getText(), BCrypt.gensalt()));
                    insert.setString(3, path);
                    // The row is inserted only after the template file is written, so an existing
                    // file or a null template leaves no employee row.
                    if (onSave()) {
                        insert.executeUpdate();
                        JOptionPane.showMessageDialog(null, "You are now registered!");
                    }
                    insert.close();

                }else{
                    JOptionPane.showMessageDialog(null,"You are not yet registered by your admin. Please ask your admin for assistance.");
                }
            }catch (Exception err){
                JOptionPane.showMessageDialog(null, err);
            }

            // Runs after every outcome, so the user always returns to the attendance frame.
            this.dispose();
            attendance.show();

        } else if (e.getSource() == finger) {

            // A new form for each click, given this frame.
            EnrollmentForm enrollment = new EnrollmentForm(this);
            enrollment.setVisible(true);

        } else if (e.getSource() == verify) {

            VerificationForm verification = new VerificationForm(this);
            verification.setVisible(true);

        }

    }

    /**
     * Returns true only when a new file was created and the serialized template written. Any
     * failure shows an error dialog, hides this frame and returns false, which stops the insert in
     * actionPerformed.
     */
    public boolean onSave() {
        try {
            // The file name is the typed username plus .fpt inside a fixed folder.
            File file = new File("C:/Users/owner/Desktop/fingers/" + jtf1.getText() + ".fpt");
            // A username that already has a file is refused, and the message is shown through the
            // catch below.
            if(file.exists()) throw new Exception("Fingerprint already exists");

            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            // A null template throws here and goes to the same catch, returning false.
            stream.write(getTemplate().serialize());
            stream.close();
            return true;
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(this, ex, "Fingerprint saving", JOptionPane.ERROR_MESSAGE);
            // Only hides the frame; actionPerformed disposes it right after anyway.
            setVisible(false);
            return false;
        }
    }

    /**
     * Keeps the old value so the change event can report both old and new templates to the
     * listener.
     */
    public void setTemplate(DPFPTemplate template) {
        DPFPTemplate old = this.template;
        this.template = template;
        firePropertyChange(TEMPLATE_PROPERTY, old, template);
    }

    public DPFPTemplate getTemplate() {
        return template;
    }

    /**
     * Turns on the Register button, which the constructor leaves disabled.
     */
    public void enableRegi(boolean flag){
        regi.setEnabled(true);
    }

}
