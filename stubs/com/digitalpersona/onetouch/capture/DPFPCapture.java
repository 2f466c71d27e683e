// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
// The file named by the property dpfp.reader is the finger on the reader: while a capture runs, it is
// read afresh at each touch, 4 a second, and given to the listener as a sample on the event thread.
package com.digitalpersona.onetouch.capture;

import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Timer;

public class DPFPCapture {

    private DPFPDataListener listener;
    private final Timer touches = new Timer(250, e -> touch());

    public void addDataListener(DPFPDataListener listener) { this.listener = listener; }

    public void startCapture() { touches.start(); }

    public void stopCapture() { touches.stop(); }

    private void touch() {
        String reader = System.getProperty("dpfp.reader");
        if (reader == null || listener == null) return;
        try {
            listener.dataAcquired(new DPFPDataEvent(new DPFPSample(Files.readAllBytes(Path.of(reader)))));
        } catch (IOException noFinger) {
            // nothing on the reader
        }
    }

}
