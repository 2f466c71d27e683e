// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch;

public class DPFPSample {

    public final byte[] data;

    public DPFPSample(byte[] data) { this.data = data; }

}
