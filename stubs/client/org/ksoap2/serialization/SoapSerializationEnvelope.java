// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Envelope whose Body is a SoapObject. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * When true the request element declares its namespace as the default namespace, so
     * the property elements are qualified too (.NET document style). When false the
     * request element is prefixed and its property elements are unqualified.
     */
    public boolean dotNet;

    /** Set by MarshalBase64.register. */
    boolean base64Registered;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** Whether byte[] values may be written (as base64Binary). */
    public boolean isBase64Registered() {
        return base64Registered;
    }
}
