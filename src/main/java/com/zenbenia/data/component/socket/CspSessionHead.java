/*
 * Builds and parses the head that SocketDispatcher frames put before each body. Outgoing heads
 * come from getCspSessionHead and go out through beanToByte. Incoming heads are parsed by the
 * byte-array constructor and read through the getters, chain and error code included.
 */
package com.zenbenia.data.component.socket;

import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 56-byte session head in front of every message body, little-endian:
 * i32 protocolCode | u8 flag | u8 chain ('0' last, '1' more follows) | u16 fieldSize |
 * u16 fieldCount | u32 sessionId | i32 errorCode | char[21] authCode | 17 reserved.
 */
public final class CspSessionHead implements ApiStruct {

    /**
     * The written fields add up to 4+1+1+2+2+4+4+21 = 39 bytes, and the other 17 bytes stay zero
     * from ByteBuffer.allocate.
     */
    public static final int SIZE = 56;

    private int protocolCode;
    private char flag;
    /**
     * Defaults to '0', so every head from getCspSessionHead is marked last of its chain unless
     * setChain changes it.
     */
    private char chain = '0';
    private int fieldSize;
    private int fieldCount;
    private long sessionId;
    private int errorCode;
    /**
     * Empty by default, which beanToByte writes as 21 zero bytes.
     */
    private String authCode = "";

    public CspSessionHead() {
    }

    public CspSessionHead(byte[] data) {
        byteToBean(data);
    }

    /** A request head: one record of fieldSize bytes, last of its chain. */
    public static CspSessionHead getCspSessionHead(int protocolCode, char flag, int fieldSize, int sessionId) {
        CspSessionHead head = new CspSessionHead();
        head.protocolCode = protocolCode;
        head.flag = flag;
        head.fieldSize = fieldSize;
        head.fieldCount = 1;
        // Masks a negative int to its unsigned value, e.g. -1 becomes 4294967295, and beanToByte
        // casts it back to the same 32 bits.
        head.sessionId = sessionId & 0xffffffffL;
        return head;
    }

    @Override
    public byte[] beanToByte() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(protocolCode);
        buffer.put(charToByte(flag));
        buffer.put(charToByte(chain));
        // Keeps only the low 16 bits, and byteToBean reads them unsigned, so 40000 round-trips
        // while 70000 comes back as 4464.
        buffer.putShort((short) fieldSize);
        buffer.putShort((short) fieldCount);
        buffer.putInt((int) sessionId);
        buffer.putInt(errorCode);
        buffer.put(stringToByte(authCode, 21));
        return buffer.array();
    }

    @Override
    public void byteToBean(byte[] data) {
        // Reads in write order. Input shorter than 39 bytes, null included, makes a read throw
        // BufferUnderflowException, and any bytes after the 39th are ignored.
        ParseUtil parseUtil = ParseUtil.wrap(data);
        protocolCode = parseUtil.getInt();
        flag = parseUtil.getChar();
        chain = parseUtil.getChar();
        fieldSize = parseUtil.getUnsignedShort();
        fieldCount = parseUtil.getUnsignedShort();
        sessionId = parseUtil.getUnsignedInt();
        errorCode = parseUtil.getInt();
        authCode = parseUtil.getString(21);
    }

    public int getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(int protocolCode) {
        this.protocolCode = protocolCode;
    }

    public char getChain() {
        return chain;
    }

    public void setChain(char chain) {
        this.chain = chain;
    }

    public int getFieldSize() {
        return fieldSize;
    }

    public int getFieldCount() {
        return fieldCount;
    }

    public void setFieldCount(int fieldCount) {
        this.fieldCount = fieldCount;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
