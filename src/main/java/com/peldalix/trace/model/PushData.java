/*
 * Holds the fields of one push message in public mutable fields and can be serialized; its
 * toString renders them as a single line of text.
 */
package com.peldalix.trace.model;

import com.obvevex.framework.network.model.base.JsonData;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PushData extends JsonData implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public int PushCode;

    public String collapse_key;

    public String Message;

    public String from;

    public String Title;

    public String PushIdentifier;

    public LinkedHashMap<Object, Object> PushParameters;

    @Override
    public String toString() {
        // A null identifier returns this fixed text alone, so the other fields are not printed
        // even when they are set.
        if (this.PushIdentifier == null) {
            return "PushIdentifier : - null";
        } else {
            // Null fields appear as "null" through string concatenation, and the map prints its
            // entries in insertion order.
            return "PushIdentifier : - " + this.PushIdentifier + " - PushParameters : " + this.PushParameters
                    + " - PushCode : " + this.PushCode + " - collapse_key : " + this.collapse_key
                    + " - Message : " + this.Message + " - from : " + this.from + " - Title : " + this.Title;
        }
    }
}
