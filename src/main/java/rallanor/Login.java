/*
 * Shows a username and password login window, checks the typed password against a BCrypt hash read
 * from the employees table, and on a match posts the credentials to the attendance service through
 * RallaNor.sendPostRequest before opening the RallaNor attendance frame. The constructor builds
 * and shows the form, then opens the MySQL connection that actionPerformed uses later. If that
 * connection fails, con stays null and every later login click ends in the generic exception
 * handler. The tries counter persists across clicks and counts failed logins. On the third failure
 * the user is offered Registration or a fresh Login window, and the counter is reset.
 */
package rallanor;

import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.capture.DPFPCapture;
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Login extends JFrame implements ActionListener {

    Container c;
    JPanel south, east, center, west, pin, filler1, filler2;
    private JButton login, cancel;
    JLabel jlbl1, jlbl2, jlbl3, jlbl4;
    JTextField jtf1;
    JPasswordField jpass;
    /**
     * Holds only the server address; the constructor picks the database afterwards with a USE
     * statement.
     */
    private String url = "jdbc:mysql://localhost:3306/";
    private Connection con;
    private Statement stt;
    /**
     * Consecutive failed login clicks; set back to 0 by a matched user and after reaching 3.
     */
    int tries = 0;

    /**
     * Obtained from the DigitalPersona capture factory each time a Login is constructed.
     */
    private DPFPCapture capturer = DPFPGlobal.getCaptureFactory().createCapture();

    public Login(String title){

        super(title);
        c = getContentPane();
        c.setBackground(Color.white);
        c.setLayout(new BorderLayout());

        center = new JPanel(new GridLayout(3,2));
        center.setOpaque(false);
        center.setBackground(Color.white);

        jlbl1 = new JLabel("LOGIN:", SwingConstants.CENTER);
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
        // Keeps each field's default family and style and only raises the size to 25.
        Font font = new Font(jtf1.getFont().getName(),jtf1.getFont().getStyle(),25);
        Font font2 = new Font(jpass.getFont().getName(),jpass.getFont().getStyle(),25);
        jtf1.setFont(font);
        jpass.setFont(font2);
        center.add(jlbl2);
        center.add(jtf1);
        center.add(jlbl3);
        center.add(jpass);

        login = new JButton("Login");
        login.addActionListener(this);
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        // GridLayout(3,2) fills row by row, so Cancel and Login form the third row under the two
        // label/field pairs; adding them in the other order swaps their places.
        center.add(cancel);
        center.add(login);

        c.add(jlbl1, BorderLayout.NORTH);
        c.add(center, BorderLayout.CENTER);

        setVisible(true);
        setSize(450, 220);
        setLocationRelativeTo(null);
        // Closing this window ends the whole JVM, including any other open frames, not just this
        // one.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        try
        {
            // Credentials come from the db.user and db.password system properties, with defaults
            // when they are unset; a failure is printed and shown in a dialog, but the frame stays
            // open.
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

        String user = "";

        if (e.getSource() == this.login) {
            try{
                if(tries != 3){
                    PreparedStatement query = con.prepareStatement("SELECT username, password FROM employees WHERE username = ?");
                    query.setString(1, jtf1.getText());
                    ResultSet rs = query.executeQuery();
                    // Each pass needs a row and a hash that accepts the typed password; a wrong
                    // password ends the loop with user still empty.
                    while (rs.next() && BCrypt.checkpw(jpass.getText(), rs.getString("password"))){
                        user = rs.getString("username");
                        RallaNor attendance = new RallaNor("Attendance System");
                        // The plain typed password, not the stored hash, goes into the JSON body.
                        String payload = "{\"username\" :\"" + jtf1.getText() + "\", \"password\" : \"" + jpass.getText() + "\"}";
                        String requestUrl = "http://attendance-api.example/attendance/v1/register";
                        String response = attendance.sendPostRequest(requestUrl, payload);
                        // Only this reply, compared ignoring case, closes the window and shows the
                        // attendance frame; any other reply leaves the window open, yet user is
                        // already set, so tries still resets.
                        if(response.equalsIgnoreCase("{\"success\":\"True\"}")) {
                            JOptionPane.showMessageDialog(this, "Hi " + user + ".You have timed-in");
                            this.dispose();
                            attendance.show();
                        }
                    }
                    // Example: three wrong passwords move tries from 0 to 1, 2 and 3, which
                    // triggers the prompt below; one accepted password returns it to 0.
                    tries = user.isEmpty() ? tries + 1 : 0;
                    rs.close();
                    query.close();

                }else{
                    tries++;
                }

                if (tries == 3) {
                    int emp = JOptionPane.showConfirmDialog(null, "Fingerprint does not exists. Are you a new employee?", "Error", JOptionPane.YES_NO_OPTION);
                    if (emp == JOptionPane.YES_OPTION) {
                        new Registration("Registration");
                        this.hide();
                    } else {
                        int loginAgain = JOptionPane.showConfirmDialog(null, "Do you want to login using your username and password?", "Error",JOptionPane.YES_NO_OPTION);
                        if(loginAgain == JOptionPane.YES_OPTION){
                            new Login("Login");
                            this.hide();
                        }else{
                            JOptionPane.showMessageDialog(null, "Then try again.");
                        }

                    }
                    // Restarts the count so the next three failures prompt again.
                    tries = 0;
                }
            }catch(SQLException ex) {
                JOptionPane.showMessageDialog(this, ex);

            }catch(Exception ex) {
                // Any non-SQL exception ends here with the same interval message, whatever its
                // cause, including a failed HTTP request or a null response.
                JOptionPane.showMessageDialog(this, "There is a 5 minutes interval between time-in and time-out.");
            }

        }else if (e.getSource() == cancel) {
            // Cancel drops the login and returns to a new attendance frame.
            this.dispose();
            RallaNor attendance = new RallaNor("Attendance System");
            attendance.show();

        }

    }

}
