// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2.serialization;

/** Lets an envelope write byte[] property values as xsd:base64Binary. */
public class MarshalBase64 {
    public static final Class<?> BYTE_ARRAY_CLASS = byte[].class;

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64Registered = true;
    }
}
