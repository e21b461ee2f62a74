// Stand-in for ksoap2-android (com.google.code.ksoap2-android; not served here): a SOAP envelope
// that writes its outgoing body and reads the body of the reply.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract, and writes requests and reads replies itself; ksoap2's SoapEnvelope is concrete and
 * its Transport does both.
 */
public abstract class SoapEnvelope {

    /** SOAP 1.1 (the only version written here). */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The body read from the reply. */
    public Object bodyIn;
    /** The body to send. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document, UTF-8 encoded. */
    public abstract byte[] createRequestData() throws IOException;

    /** Reads a reply document into bodyIn; a SOAP fault in it is thrown as a SoapFault. */
    public abstract void parseResponse(InputStream in) throws IOException;
}
