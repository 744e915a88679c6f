/*
 * Probes the addresses in list order on a new thread. The first one that accepts a connection goes
 * to onSelectAddr; if none does, onSelectFail(-1) is called. Both callbacks run on that thread,
 * not the caller's.
 */
package com.zenbenia.data.util;

import com.zenbenia.data.bean.base.AddrInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Picks the first address of a list that accepts a TCP connection, on a background thread.
 */
public final class AddressHelper {

    public interface SocketCallback {
        void onSelectAddr(AddrInfo addr);

        void onSelectFail(int ret);
    }

    public void selectAddress(final List<AddrInfo> addrList, final SocketCallback callback) {
        new Thread(() -> {
            for (AddrInfo addr : addrList) {
                try (Socket socket = new Socket()) {
                    // Each probe waits up to 3000 ms, so three dead addresses delay the answer by
                    // about 9 s. The probe socket is closed only after onSelectAddr returns.
                    socket.connect(new InetSocketAddress(addr.getIp(), addr.getPort()), 3000);
                    callback.onSelectAddr(addr);
                    return;
                } catch (Exception e) {
                    EsLog.d("AddressHelper", "probe " + addr + " failed", e);
                }
            }
            // Also reached at once when the list is empty.
            callback.onSelectFail(-1);
        }, "AddressHelper").start();
    }
}
