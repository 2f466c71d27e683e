// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch;

public class DPFPFeatureSet {

    public final byte[] data;

    public DPFPFeatureSet(byte[] data) { this.data = data; }

}
