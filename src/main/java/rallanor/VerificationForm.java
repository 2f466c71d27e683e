/*
 * Checks live fingerprints against the template held by a Registration window, in a dialog that
 * starts capturing as soon as it is built. Each acquired sample is turned into a verification
 * feature set and matched against the owner's template, and the label then reads VERIFIED or NOT
 * VERIFIED. Unlike enrollment, this dialog never closes itself, so every touch is checked again
 * until the user closes it. Closing it stops the capture through the overridden dispose.
 */
package rallanor;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;
import com.digitalpersona.onetouch.processing.DPFPFeatureExtraction;
import com.digitalpersona.onetouch.verification.DPFPVerification;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class VerificationForm extends JDialog implements DPFPDataListener {

    private Registration owner;
    JLabel jlbl1;

    private DPFPCapture capturer = DPFPGlobal.getCaptureFactory().createCapture();
    private DPFPFeatureExtraction extractor = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction();
    private DPFPVerification verificator = DPFPGlobal.getVerificationFactory().createVerification();

    public VerificationForm(Registration owner){

        super(owner, "Fingerprint Verification");
        this.owner = owner;
        getContentPane().setBackground(Color.white);

        jlbl1 = new JLabel("Touch the fingerprint reader.", SwingConstants.CENTER);
        jlbl1.setFont(new Font("Serif",Font.PLAIN,20));
        add(jlbl1);

        setSize(450, 120);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        capturer.addDataListener(this);
        // Capture starts last, once jlbl1 exists, because every sample writes to that label.
        capturer.startCapture();

    }

    @Override
    public void dataAcquired(DPFPDataEvent e) {

        DPFPFeatureSet features = extractor.createFeatureSet(e.getSample(), DPFPDataPurpose.DATA_PURPOSE_VERIFICATION);
        // The template is fetched from the owner on every sample, so a template the owner gets
        // after this dialog opened is used from the next touch on.
        if (verificator.verify(features, owner.getTemplate()).isVerified()) {
            jlbl1.setText("The fingerprint was VERIFIED.");
        } else {
            jlbl1.setText("The fingerprint was NOT VERIFIED.");
        }

    }

    @Override
    public void dispose() {
        capturer.stopCapture();
        super.dispose();
    }

}
