// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch.processing;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPSample;

public class DPFPFeatureExtraction {

    /**
     * Bytes pass through; the SDK extracts features.
     */
    public DPFPFeatureSet createFeatureSet(DPFPSample sample, DPFPDataPurpose purpose) {
        return new DPFPFeatureSet(sample.data);
    }

}
