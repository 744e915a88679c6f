package com.zenbenia.data.component.socket;

import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.util.EsLog;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP client of one session. A frame on the wire is
 * u32 length (LE, counts what follows) | u8 type | session head (56) | body.
 * Received frames go to dispatch(type, head + body); the local states are dispatched as
 * 'C' (connected), 'D' (closed by the peer) and 'S' (connection broken: switch address).
 */
public abstract class SocketDispatcher {

    private static final int CONNECT_TIMEOUT = 5000;

    private Socket socket;
    private OutputStream out;

    public abstract int dispatch(char type, byte[] data);

    public abstract void connectFail(int ret);

    /** Connects and starts the reader; 0 when connected, < 0 on failure. */
    public synchronized int connect(String ip, int port) {
        closeSocket();
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            socket = s;
            out = s.getOutputStream();
        } catch (IOException | IllegalArgumentException e) {
            EsLog.w("SocketDispatcher", "connect " + ip + ":" + port + " failed: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return -1;
        }
        Thread reader = new Thread(() -> readLoop(s), getClass().getSimpleName() + "-reader");
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    public synchronized void disconnect() {
        closeSocket();
    }

    /** Drops the current connection and connects to the given address; 0 when connected. */
    public int resetAddress(String ip, int port) {
        return connect(ip, port);
    }

    public synchronized boolean isConnected() {
        return socket != null;
    }

    /** Sends one frame; the number of bytes written, or -1 when not connected or on failure. */
    public int sendTcpMsg(char type, CspSessionHead head, byte[] body) {
        byte[] headBytes = head.beanToByte();
        int bodyLen = body == null ? 0 : body.length;
        ByteBuffer buffer = ByteBuffer.allocate(5 + headBytes.length + bodyLen);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(1 + headBytes.length + bodyLen);
        buffer.put((byte) type);
        buffer.put(headBytes);
        if (bodyLen > 0) {
            buffer.put(body);
        }
        synchronized (this) {
            if (out == null) {
                return -1;
            }
            try {
                out.write(buffer.array());
                out.flush();
                return buffer.capacity();
            } catch (IOException e) {
                EsLog.w("SocketDispatcher", "send failed: " + e);
                return -1;
            }
        }
    }

    /** Posts a session event (QuoteEvent, HisQuoteEvent, MonitorEvent, ...) on the default bus. */
    protected void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public List<AddrInfo> getQuoteAddress() {
        return readAddress("myzce.quote.addr");
    }

    public List<AddrInfo> getHisQuoteAddress() {
        return readAddress("myzce.hisquote.addr");
    }

    public List<AddrInfo> getMonitorAddress() {
        return readAddress("myzce.monitor.addr");
    }

    /** The addresses of a setting, "host:port[,host:port...]"; empty when unset. */
    public static List<AddrInfo> readAddress(String key) {
        List<AddrInfo> list = new ArrayList<>();
        String value = System.getProperty(key, "");
        for (String part : value.split(",")) {
            AddrInfo addr = AddrInfo.parse(part);
            if (addr != null) {
                list.add(addr);
            }
        }
        return list;
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
            out = null;
        }
    }

    private void readLoop(Socket s) {
        dispatch('C', null);
        char state;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] lenBytes = new byte[4];
            while (true) {
                in.readFully(lenBytes);
                int len = ByteBuffer.wrap(lenBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (len < 1 + CspSessionHead.SIZE) {
                    throw new IOException("bad frame length " + len);
                }
                char type = (char) (in.readUnsignedByte());
                byte[] data = new byte[len - 1];
                in.readFully(data);
                try {
                    dispatch(type, data);
                } catch (RuntimeException e) {
                    EsLog.e("SocketDispatcher", "dispatch failed", e);
                }
            }
        } catch (EOFException e) {
            state = 'D';
        } catch (IOException e) {
            state = 'S';
        }
        synchronized (this) {
            if (socket != s) {
                // closed or replaced locally: no state to report
                return;
            }
            closeSocket();
        }
        EsLog.d("SocketDispatcher", "connection lost: " + state);
        dispatch(state, null);
    }
}
