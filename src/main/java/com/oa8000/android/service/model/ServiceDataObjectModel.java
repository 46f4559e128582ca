package com.oa8000.android.service.model;

import com.oa8000.android.service.DataAccessSoap;

/**
 * Model for DataObject handling
 */
public class ServiceDataObjectModel {

    //Field name
    private String fieldName;
    //Field value in different types
    private String stringFieldValue;
    /**
     * Only the field selected by type is ever returned; a value from an earlier setter of another
     * type stays stored but is ignored.
     */
    private int intFieldValue;
    private byte[] byteFieldValue;
    private boolean boolFieldValue;
    //Value type
    private int type;
    
    /*
     * Constructors
     */
    //Empty constructor
    public ServiceDataObjectModel() {
    
    }
    
    //Set field name
    public ServiceDataObjectModel(final String fieldName) {
        setFieldName(fieldName);
    }
    
    //Set field name & string type field value
    public ServiceDataObjectModel(final String fieldName, final String fieldValue) {
        this(fieldName);
        // Every typed constructor delegates to the name constructor first, and the setter then
        // fixes type to match the value.
        setFieldValue(fieldValue);
    }
    
    //Set field name & integer type field value
    public ServiceDataObjectModel(final String fieldName, final int fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }
    
    //Set field name & byte[] type field value
    public ServiceDataObjectModel(final String fieldName, final byte[] fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }
    
    //Set field name & boolean type field value
    public ServiceDataObjectModel(final String fieldName, final boolean fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }
    
    /*
     * Get field value
     */
    public Object getFieldValue() {
        //Get different value for correspond type
        Object value;
        // Type codes: 0 string, 1 int, 2 byte[], 3 boolean. A default-constructed model keeps type
        // 0 and returns a null string. Unknown codes fall back to the string value.
        switch(type) {
        case 0:
            value = stringFieldValue;
            break;
        case 1:
            value = intFieldValue;
            break;
        case 2:
            value = byteFieldValue;
            break;
        case 3:
            value = boolFieldValue;
            break;
        default:
            value = stringFieldValue;
        }
        return value;
    }

    /**
     * @param fieldValue the fieldValue to set
     */
    public void setFieldValue(final String fieldValue) {
        this.stringFieldValue = fieldValue;
        type = 0;
    }

    /**
     * @param fieldValue the fieldValue to set
     */
    public void setFieldValue(final int fieldValue) {
        this.intFieldValue = fieldValue;
        type = 1;
    }
    
    /**
     * @param fieldValue the fieldValue to set
     */
    public void setFieldValue(final boolean fieldValue) {
        this.boolFieldValue = fieldValue;
        type = 3;
    }
    
    /**
     * @param fieldValue the fieldValue to set
     */
    public void setFieldValue(final byte[] fieldValue) {
        this.byteFieldValue = fieldValue;
        type = 2;
    }

    /**
     * @param fieldName the fieldName to set
     */
    public void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }
    
    //Get property type
    public DataAccessSoap.PropertyType getPropertyType() {
        DataAccessSoap.PropertyType propertyType;
        //Get different value for correspond type
        switch(type) {
        case 0:
            propertyType = DataAccessSoap.PropertyType.TYPE_STRING;
            break;
        case 1:
            propertyType = DataAccessSoap.PropertyType.TYPE_INTEGER;
            break;
        case 2:
            propertyType = DataAccessSoap.PropertyType.TYPE_OBJECT;
            break;
        case 3:
            propertyType = DataAccessSoap.PropertyType.TYPE_BOOLEAN;
            break;
        default:
            propertyType = DataAccessSoap.PropertyType.TYPE_STRING;
        }
        return propertyType;
    }
    
}
