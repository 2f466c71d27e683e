// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch;

import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPFeatureExtraction;
import com.digitalpersona.onetouch.verification.DPFPVerification;

public class DPFPGlobal {

    /**
     * Each getter returns a DPFPGlobal here, where the SDK returns separate capture, extraction,
     * enrollment and verification factories.
     */
    public static DPFPGlobal getCaptureFactory() { return new DPFPGlobal(); }
    public static DPFPGlobal getFeatureExtractionFactory() { return new DPFPGlobal(); }
    public static DPFPGlobal getEnrollmentFactory() { return new DPFPGlobal(); }
    public static DPFPGlobal getVerificationFactory() { return new DPFPGlobal(); }
    public DPFPCapture createCapture() { return new DPFPCapture(); }
    public DPFPFeatureExtraction createFeatureExtraction() { return new DPFPFeatureExtraction(); }
    public DPFPEnrollment createEnrollment() { return new DPFPEnrollment(); }
    public DPFPVerification createVerification() { return new DPFPVerification(); }
}
