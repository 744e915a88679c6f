/*
 * Holds an immutable host and port pair; parse builds one from text by splitting it at the last
 * colon, and toString joins the two parts back with a colon.
 */
package com.zenbenia.data.bean.base;

/**
 * A server address, "ip:port".
 */
public final class AddrInfo {
    private final String ip;
    private final int port;

    public AddrInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /** Parses "host:port"; null when the text has no port. */
    public static AddrInfo parse(String text) {
        if (text == null) {
            return null;
        }
        int idx = text.trim().lastIndexOf(':');
        // No colon gives -1 and a leading colon, as in ":80", gives 0; both leave no host, so the
        // result is null.
        if (idx <= 0) {
            return null;
        }
        try {
            // Text " db1:8080 " yields ip "db1" and port 8080; a non-numeric or empty port goes to
            // the catch below.
            return new AddrInfo(text.trim().substring(0, idx), Integer.parseInt(text.trim().substring(idx + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
