// Stand-in for ksoap2-android's SoapFault (not served here): a SOAP fault in a reply, thrown as an
// IOException carrying the fault's text.
package org.ksoap2;

import java.io.IOException;

/**
 * Built from its text alone and keeps only faultstring; ksoap2's SoapFault also has faultcode,
 * faultactor and detail.
 */
public class SoapFault extends IOException {

    public final String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
