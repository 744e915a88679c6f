package com.example.myzce.ui.kline.bean;

/**
 * 指标参数：名称和数值，保存时写成 "名称:数值"
 */
public class KLineParam {
    private static final String SPLIT = ":";

    private String mName;
    private int mValue;

    public KLineParam(String name, int value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

    public String getParamString() {
        return mName + SPLIT + mValue;
    }

    /**
     * Parses a string made by getParamString. Anything else gives null.
     */
    public static KLineParam getParamObject(String str) {
        if (str == null) {
            return null;
        }
        String[] parts = str.split(SPLIT);
        if (parts.length != 2 || parts[0].isEmpty()) {
            return null;
        }
        try {
            return new KLineParam(parts[0], Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
