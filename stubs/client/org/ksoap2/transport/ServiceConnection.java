// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2.transport;

import java.net.HttpURLConnection;

/** Handle on the HTTP connection a transport is using (or used last). */
public class ServiceConnection {
    private final HttpTransportSE transport;

    ServiceConnection(HttpTransportSE transport) {
        this.transport = transport;
    }

    /** Closes the connection; a call still running on it fails with an IOException. */
    public void disconnect() {
        HttpURLConnection connection = transport.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
