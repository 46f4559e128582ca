/*
 * Serializable pair of a display string and its flag value, both set by the only constructor;
 * there is no no-argument constructor, though setters allow later changes.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

public class TraceCooperateProcessItemModel implements Serializable {

    /**
     * Keep this value stable so stored instances still deserialize.
     */
    private static final long serialVersionUID = -3750887066160118307L;
    private String showValue;
    private String valueFlg;
    public TraceCooperateProcessItemModel(String showValue, String valueFlg) {
        super();
        this.showValue = showValue;
        this.valueFlg = valueFlg;
    }
    public String getShowValue() {
        return showValue;
    }
    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
    public String getValueFlg() {
        return valueFlg;
    }
    public void setValueFlg(String valueFlg) {
        this.valueFlg = valueFlg;
    }
    
}
