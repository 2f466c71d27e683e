// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch.verification;

import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPTemplate;

import java.util.Arrays;

public class DPFPVerification {

    public Result verify(DPFPFeatureSet featureSet, DPFPTemplate template) {
        // Only equal bytes match; SDK matching is approximate.
        return new Result(Arrays.equals(featureSet.data, template.serialize()));
    }

    public record Result(boolean isVerified) {}

}
