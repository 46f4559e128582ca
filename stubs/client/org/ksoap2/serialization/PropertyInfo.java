// Small replacement of the ksoap2 library members that this project calls
// (DataAccessSoap), written for this project; it is not the library's code.
package org.ksoap2.serialization;

/** One named, typed value of a SoapObject. */
public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;
    public static final Class<?> LONG_CLASS = Long.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;

    public String name;
    public Object value;
    public Object type = STRING_CLASS;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
