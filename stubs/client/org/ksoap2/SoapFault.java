// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault read from a response Body. */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
