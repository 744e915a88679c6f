/*
 * Holds a value, a reason and an update time as strings; the class declares setters only, so none
 * of them can be read back through it.
 */
package com.zenbenia.data.bean.quote;

/**
 * One trigger record of a monitor order.
 */
public class MonitorStateData {
    private String value;
    private String reason;
    private String updateTime;

    public void setValue(String value) {
        this.value = value;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
