// Stand-in for ksoap2-android's SoapPrimitive (not served here): a simple element of a reply; its
// toString() is the element's text.
package org.ksoap2.serialization;

/**
 * Unlike ksoap2's class, this one has no value-based equals or hashCode.
 */
public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
