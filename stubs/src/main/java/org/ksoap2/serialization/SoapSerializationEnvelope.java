// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served here): writes the outgoing
// SoapObject as a SOAP 1.1 body (with dotNet, the parameters take the method's namespace) and reads
// the reply's body element into SoapObject / SoapPrimitive values; getResponse() is the first
// element inside the <...Response> element.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Write the parameters in the method's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = soapObject;
    }

    /** The first element of the reply's response element, or null when it has none. */
    public Object getResponse() {
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
        }
        return bodyIn;
    }

    @Override
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
                .append("\" xmlns:soap=\"").append(ENV).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) bodyOut;
            if (dotNet) {
                sb.append('<').append(method.getName()).append(" xmlns=\"")
                        .append(escape(method.getNamespace())).append("\">");
                writeProperties(sb, method);
                sb.append("</").append(method.getName()).append('>');
            } else {
                sb.append("<n0:").append(method.getName()).append(" xmlns:n0=\"")
                        .append(escape(method.getNamespace())).append("\">");
                writeProperties(sb, method);
                sb.append("</n0:").append(method.getName()).append('>');
            }
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                // No xsi:type attribute is written for values, unlike ksoap2, which types each
                // parameter unless implicitTypes is set.
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void parseResponse(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);

            // Find the Body element, then read its first child.
            int event = parser.getEventType();
            while (!(event == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("SOAP reply has no Body");
                }
                event = parser.next();
            }
            event = parser.nextTag();
            if (event != XmlPullParser.START_TAG) {
                bodyIn = null;
                return;
            }
            if ("Fault".equals(parser.getName())) {
                Object fault = readElement(parser, true);
                String text = fault.toString();
                if (fault instanceof SoapObject) {
                    SoapObject f = (SoapObject) fault;
                    for (int i = 0; i < f.getPropertyCount(); i++) {
                        if ("faultstring".equals(f.getPropertyName(i))) {
                            text = String.valueOf(f.getProperty(i));
                        }
                    }
                }
                // This stub throws the fault straight from parsing, while ksoap2 stores the
                // SoapFault in bodyIn and throws it from getResponse.
                throw new SoapFault(text);
            }
            bodyIn = readElement(parser, true);
        } catch (XmlPullParserException e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
    }

    /**
     * Reads the element the parser is on, up to its end tag. An element with child elements (or
     * any element when asObject) becomes a SoapObject; otherwise a SoapPrimitive of its text, or
     * null when it is marked xsi:nil.
     */
    private Object readElement(XmlPullParser parser, boolean asObject)
            throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("SOAP reply ends inside <" + name + ">");
            }
        }
        if (object != null) {
            return object;
        }
        if (asObject) {
            return new SoapObject(namespace, name);
        }
        return nil ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
