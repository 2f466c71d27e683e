// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch.capture.event;

import com.digitalpersona.onetouch.DPFPSample;

public class DPFPDataEvent {

    private final DPFPSample sample;

    public DPFPDataEvent(DPFPSample sample) { this.sample = sample; }

    public DPFPSample getSample() { return sample; }

}
