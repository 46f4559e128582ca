// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An XML element with a namespace, a name and ordered child properties. */
public class SoapObject {
    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    /** Value of the first property with this name; throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.name)) {
                return p.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            Object v = p.value instanceof byte[] ? "byte[" + ((byte[]) p.value).length + "]" : p.value;
            sb.append(p.name).append('=').append(v).append("; ");
        }
        return sb.append('}').toString();
    }
}
