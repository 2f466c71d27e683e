// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
// Enrollment: the template is made from 4 feature sets, and holds the last one's bytes.
package com.digitalpersona.onetouch.processing;

import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPTemplate;

public class DPFPEnrollment {

    private int needed = 4;
    private byte[] features;

    public void addFeatures(DPFPFeatureSet featureSet) {
        features = featureSet.data;
        needed--;
    }

    public int getFeaturesNeeded() { return needed; }

    public DPFPTemplate getTemplate() { return new DPFPTemplate(features); }

}
