// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2;

/** A SOAP envelope: the object sent and the object received. */
public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** Object written into the request Body (a SoapObject). */
    public Object bodyOut;
    /** Object read from the response Body (a SoapObject or a SoapFault). */
    public Object bodyIn;
    /** SOAP version given to the constructor. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
