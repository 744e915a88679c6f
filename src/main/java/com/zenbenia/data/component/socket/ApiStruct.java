package com.zenbenia.data.component.socket;

import com.zenbenia.data.util.ParseUtil;

/**
 * A wire struct: fixed-width little-endian fields, strings zero-padded to their width.
 */
public interface ApiStruct {

    byte[] beanToByte();

    void byteToBean(byte[] data);

    /** Null-safe; cut or zero-padded to width bytes. */
    default byte[] stringToByte(String s, int width) {
        byte[] out = new byte[width];
        if (s != null) {
            byte[] b = s.getBytes(ParseUtil.CHARSET);
            System.arraycopy(b, 0, out, 0, Math.min(b.length, width));
        }
        return out;
    }

    default byte[] charToByte(char c) {
        return new byte[]{(byte) c};
    }
}
