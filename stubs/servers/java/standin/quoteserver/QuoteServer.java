/*
 * Stand-in for the exchange's quote servers: the real-time quote channel (setting myzce.quote.addr)
 * and the history quote channel (myzce.hisquote.addr), one TCP port each, speaking the app's
 * framing and session head (com.zenbenia.data.component.socket). Everything it sends comes from
 * standin/quoteserver/quote-data.txt: the code table, time buckets, template and range tables,
 * day/minute bars and ticks answered by contract, type, time and count, and snapshots of the
 * subscribed contracts whose prices move as time goes (QuoteData.snapshot).
 *
 * More channels: listen(property, channel) binds another port for a Conn.Channel and points the
 * setting at it (the price-monitor channel, myzce.monitor.addr, goes there).
 */
package standin.quoteserver;

import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.quote.protocol.HisQuoteQueryRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each listen call binds a loopback port whose accept thread starts a daemon thread per
 * connection, and every connection is kept in conns so dropConnections and stop can close it.
 * Subscribing on the real-time channel adds the contract to that connection's set and answers at
 * once with a snapshot, and a daemon thread re-sends snapshots of all subscribed contracts about
 * every 500 ms, priced by time since construction. History answers go out in messages of at most
 * 100 records, then an end message whose leading int is -1 only when data.query returns null.
 */
public final class QuoteServer {

    private static QuoteServer shared;

    final QuoteData data;
    final long startMillis = System.currentTimeMillis();
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<Conn, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private volatile boolean running = true;
    public int quotePort;
    public int hisQuotePort;
    public int monitorPort;

    QuoteServer() throws IOException {
        data = QuoteData.load("standin/quoteserver/quote-data.txt");
    }

    /** Starts one server on 127.0.0.1 (ports 0) for this JVM and points the settings at it. */
    public static synchronized QuoteServer startShared() throws IOException {
        if (shared == null) {
            shared = new QuoteServer();
            shared.start(0, 0);
        }
        return shared;
    }

    /** Start command: QuoteServer [quotePort [hisQuotePort]] (0 or none = any free port). */
    public static void main(String[] args) throws IOException, InterruptedException {
        int quote = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int his = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        QuoteServer server = new QuoteServer();
        server.start(quote, his);
        System.out.println("quote 127.0.0.1:" + server.quotePort + ", history 127.0.0.1:" + server.hisQuotePort
                + ", monitor 127.0.0.1:" + server.monitorPort);
        Thread.currentThread().join();
    }

    void start(int quote, int his) throws IOException {
        // further channels (e.g. the price monitor's) are bound here with listen(...)
        quotePort = listen("myzce.quote.addr", quote, quoteChannel);
        hisQuotePort = listen("myzce.hisquote.addr", his, hisChannel);
        monitorPort = listen("myzce.monitor.addr", 0, new MonitorChannel(this));
        Thread pusher = new Thread(this::pushLoop, "quote-pusher");
        pusher.setDaemon(true);
        pusher.start();
    }

    /** Binds a port (0 = any) on 127.0.0.1 for the channel and sets the property to it. */
    int listen(String property, int port, Conn.Channel channel) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        servers.add(server);
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    Conn conn = new Conn(s);
                    conns.add(conn);
                    Thread r = new Thread(() -> conn.serve(channel), property + "-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, property + "-accept");
        t.setDaemon(true);
        t.start();
        System.setProperty(property, "127.0.0.1:" + server.getLocalPort());
        return server.getLocalPort();
    }

    /** Closes every client connection (the listeners stay): clients see the server go away. */
    public void dropConnections() {
        for (Conn c : conns) {
            conns.remove(c);
            subscriptions.remove(c);
            c.close();
        }
    }

    public void stop() {
        running = false;
        for (ServerSocket s : servers) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        dropConnections();
    }

    private final Conn.Channel quoteChannel = new Conn.Channel() {
        @Override
        public void handle(Conn conn, CspSessionHead head, byte[] body) throws IOException {
            long sid = head.getSessionId();
            switch (head.getProtocolCode()) {
                case 4: {
                    ByteBuffer b = ByteBuffer.allocate(144);
                    b.put(QuoteData.str(data.push[0], 31)).put(QuoteData.str(data.push[1], 31))
                            .put(QuoteData.str(data.push[2], 31))
                            .put(QuoteData.str("cid-" + conn.socket.getPort(), 51));
                    conn.send(5, '0', 144, 1, sid, 0, b.array());
                    break;
                }
                case 4096: {
                    int section = 1;
                    for (String json : data.sections.values()) {
                        byte[] text = json.getBytes(StandardCharsets.UTF_8);
                        for (int off = 0; off < text.length || off == 0; off += 4000) {
                            int n = Math.min(4000, text.length - off);
                            byte[] chunk = new byte[n + 1];
                            chunk[0] = (byte) section;
                            System.arraycopy(text, off, chunk, 1, n);
                            conn.send(4097, off + n < text.length ? '1' : '0', chunk.length, 1, sid, 0, chunk);
                        }
                        section++;
                    }
                    break;
                }
                case 4112: {
                    String no = string(body, 0, 51);
                    subscriptions.computeIfAbsent(conn, k -> ConcurrentHashMap.newKeySet()).add(no);
                    pushTo(conn, no);
                    break;
                }
                case 4113: {
                    Set<String> set = subscriptions.get(conn);
                    if (set != null) {
                        set.remove(string(body, 0, 51));
                    }
                    break;
                }
                default:
            }
        }

        @Override
        public void closed(Conn conn) {
            subscriptions.remove(conn);
            conns.remove(conn);
        }
    };

    private void pushTo(Conn conn, String contractNo) throws IOException {
        byte[] snap = data.snapshot(contractNo, System.currentTimeMillis() - startMillis);
        if (snap != null) {
            conn.send(4114, '0', snap.length, 1, 0, 0, snap);
        }
    }

    private void pushLoop() {
        while (running) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            for (Map.Entry<Conn, Set<String>> e : subscriptions.entrySet()) {
                for (String no : e.getValue()) {
                    try {
                        pushTo(e.getKey(), no);
                    } catch (IOException ex) {
                        break;
                    }
                }
            }
        }
    }

    private final Conn.Channel hisChannel = new Conn.Channel() {
        @Override
        public void handle(Conn conn, CspSessionHead head, byte[] body) throws IOException {
            long sid = head.getSessionId();
            switch (head.getProtocolCode()) {
                case 4:
                    conn.send(5, '0', 0, 0, sid, 0, new byte[0]);
                    break;
                case 2816: {
                    List<byte[]> records = new ArrayList<>();
                    for (Map.Entry<String, List<long[]>> e : data.buckets.entrySet()) {
                        for (long[] b : e.getValue()) {
                            records.add(ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)
                                    .put(QuoteData.str(e.getKey(), 11)).putInt((int) b[0])
                                    .put((byte) b[1]).put((byte) b[2]).array());
                        }
                    }
                    sendRecords(conn, 2818, null, records, 17, sid);
                    conn.send(2817, '0', 0, 0, sid, 0, new byte[0]);
                    break;
                }
                case 2822: {
                    List<byte[]> records = new ArrayList<>();
                    for (String[] t : data.templates) {
                        records.add(ByteBuffer.allocate(32).put(QuoteData.str(t[0], 21))
                                .put(QuoteData.str(t[1], 11)).array());
                    }
                    sendRecords(conn, 2824, null, records, 32, sid);
                    conn.send(2823, '0', 0, 0, sid, 0, new byte[0]);
                    break;
                }
                case 2896: {
                    List<byte[]> records = new ArrayList<>();
                    for (String[] r : data.ranges) {
                        records.add(ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
                                .put(QuoteData.str(r[0], 21)).put(QuoteData.str(r[1], 11))
                                .putInt((int) Long.parseLong(r[2])).putInt((int) Long.parseLong(r[3])).array());
                    }
                    sendRecords(conn, 2898, null, records, 40, sid);
                    conn.send(2897, '0', 0, 0, sid, 0, new byte[0]);
                    break;
                }
                case 2832: {
                    HisQuoteQueryRequest q = new HisQuoteQueryRequest();
                    q.byteToBean(body);
                    List<byte[]> records = data.query(q.contractNo, q.dataType, q.time, q.count);
                    byte[] prefix = ByteBuffer.allocate(52).put(QuoteData.str(q.contractNo, 51))
                            .put((byte) q.dataType).array();
                    if (records != null && !records.isEmpty()) {
                        sendRecords(conn, 2834, prefix, records, records.get(0).length, sid);
                    }
                    ByteBuffer end = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
                    end.putInt(records == null ? -1 : 0).put(prefix);
                    conn.send(2833, '0', 56, 1, sid, 0, end.array());
                    break;
                }
                default:
            }
        }

        @Override
        public void closed(Conn conn) {
            conns.remove(conn);
        }
    };

    /** Sends records in messages of at most 100, each body = prefix (if any) + records. */
    private static void sendRecords(Conn conn, int code, byte[] prefix, List<byte[]> records, int size, long sid)
            throws IOException {
        for (int from = 0; from < records.size(); from += 100) {
            int to = Math.min(records.size(), from + 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (prefix != null) {
                out.write(prefix);
            }
            for (int i = from; i < to; i++) {
                out.write(records.get(i));
            }
            conn.send(code, '0', size, to - from, sid, 0, out.toByteArray());
        }
    }

    private static String string(byte[] b, int off, int width) {
        int n = 0;
        while (n < width && off + n < b.length && b[off + n] != 0) {
            n++;
        }
        return new String(b, off, n, QuoteData.GBK);
    }
}
