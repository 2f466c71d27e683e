// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch.capture.event;

public interface DPFPDataListener {

    void dataAcquired(DPFPDataEvent e);

}
