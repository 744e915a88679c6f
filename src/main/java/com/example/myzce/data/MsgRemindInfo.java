/*
 * Holds a single Type string; the setter's lowercase parameter writes the capitalized field.
 */
package com.example.myzce.data;

public class MsgRemindInfo {
    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
