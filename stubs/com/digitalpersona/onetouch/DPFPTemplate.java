// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch;

public class DPFPTemplate {

    private final byte[] data;

    public DPFPTemplate(byte[] data) { this.data = data; }

    public byte[] serialize() { return data; }

}
