// Stand-in for the DigitalPersona One Touch SDK and its reader, served by no registry.
package com.digitalpersona.onetouch;

public enum DPFPDataPurpose { DATA_PURPOSE_ENROLLMENT, DATA_PURPOSE_VERIFICATION }
