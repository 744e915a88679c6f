/*
 * Reads fields in sequence from a ByteBuffer, and each getter advances the position by its width.
 * moveTo jumps to an absolute offset, as QuoteDispatcher does for each fixed-size record.
 */
package com.zenbenia.data.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Little-endian read cursor over a received body. Strings are fixed-width fields in GBK, cut at
 * the first NUL.
 */
public final class ParseUtil {

    /**
     * Shared with ApiStruct.stringToByte, so written and read strings use one encoding.
     */
    public static final Charset CHARSET = Charset.forName("GBK");

    private final ByteBuffer buffer;

    private ParseUtil(byte[] data) {
        // Null becomes an empty buffer, so the first read throws BufferUnderflowException.
        buffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ParseUtil wrap(byte[] data) {
        return new ParseUtil(data);
    }

    /** Moves the cursor to an absolute offset. */
    public void moveTo(int position) {
        buffer.position(position);
    }

    public String getString(int width) {
        byte[] b = new byte[width];
        buffer.get(b);
        int len = 0;
        // The whole width is consumed even after an early NUL: "AB" in a 21-byte field returns
        // "AB" and moves the position by 21.
        while (len < width && b[len] != 0) {
            len++;
        }
        return new String(b, 0, len, CHARSET);
    }

    public char getChar() {
        // Masking gives 0..255, so byte 0xC8 reads as 200, not a negative value.
        return (char) (buffer.get() & 0xff);
    }

    public boolean getBool() {
        return buffer.get() != 0;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public long getUnsignedInt() {
        return buffer.getInt() & 0xffffffffL;
    }

    public int getUnsignedShort() {
        return buffer.getShort() & 0xffff;
    }

    public long getLong() {
        return buffer.getLong();
    }

    public double getDouble() {
        return buffer.getDouble();
    }

    public byte[] getBytes(int length) {
        byte[] b = new byte[length];
        buffer.get(b);
        return b;
    }
}
