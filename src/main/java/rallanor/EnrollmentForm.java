/*
 * Runs fingerprint enrollment for a Registration window in a small dialog. The constructor starts
 * a capture with this dialog as its listener. Each acquired sample becomes an enrollment feature
 * set for the enroller, and the label counts down the samples still needed. At zero the dialog
 * disposes itself, which also stops the capture, then gives the template to the owner and calls
 * its enableRegi(true). Capturer, extractor and enroller are made per dialog, so each opened form
 * enrolls from scratch.
 */
package rallanor;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPFeatureExtraction;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class EnrollmentForm extends JDialog implements DPFPDataListener {

    private Registration owner;
    JLabel jlbl1;

    private DPFPCapture capturer = DPFPGlobal.getCaptureFactory().createCapture();
    private DPFPFeatureExtraction extractor = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction();
    private DPFPEnrollment enroller = DPFPGlobal.getEnrollmentFactory().createEnrollment();

    public EnrollmentForm(Registration owner){

        super(owner, "Fingerprint Enrollment");
        this.owner = owner;
        getContentPane().setBackground(Color.white);

        jlbl1 = new JLabel("Fingerprint samples needed: " + enroller.getFeaturesNeeded(), SwingConstants.CENTER);
        jlbl1.setFont(new Font("Serif",Font.PLAIN,20));
        add(jlbl1);

        setSize(450, 120);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        capturer.addDataListener(this);
        // Capture starts only after jlbl1 exists, because every sample rewrites that label.
        capturer.startCapture();

    }

    @Override
    public void dataAcquired(DPFPDataEvent e) {

        enroller.addFeatures(extractor.createFeatureSet(e.getSample(), DPFPDataPurpose.DATA_PURPOSE_ENROLLMENT));
        jlbl1.setText("Fingerprint samples needed: " + enroller.getFeaturesNeeded());
        if (enroller.getFeaturesNeeded() == 0) {
            // Disposing first stops the capture, so no further sample reaches the finished
            // enroller.
            this.dispose();
            owner.setTemplate(enroller.getTemplate());
            owner.enableRegi(true);
        }

    }

    @Override
    public void dispose() {
        // Closing the window also reaches this method through DISPOSE_ON_CLOSE, so the capture
        // stops however the dialog ends.
        capturer.stopCapture();
        super.dispose();
    }

}
