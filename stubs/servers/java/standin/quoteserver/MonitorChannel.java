/*
 * Part of the quote stand-in (see QuoteServer): the price-monitor channel (setting
 * myzce.monitor.addr), speaking the codes and records of com.zenbenia.monitor (MonitorSession,
 * EsMonitorApiImp and the monitor/order structs). It keeps each user's monitor orders while the
 * server runs, whichever connection the user comes back on:
 *   8465 login (MonitorOrderStruct 193 B)      -> 8466 {str21 user, i32 ret}
 *   8451 list (UserContractStruct 72 B)        -> 8453 order records (MonitorOrderReplyStruct), 8452 end
 *   8448 insert (MonitorOrderInsertStruct 261) -> 8450 the new order to each session of the user
 *   8454 action (MonitorOrderActionStruct 98)  -> 8449 notify record (MonitorOrderNotifyStruct 324 B)
 *                                                 to the caller, 8455 the same to the user's other sessions
 *   8468 delete all (UserContractStruct)       -> 8469 {str21 user} to each session of the user
 *   8474 logout                                -> the connection leaves the user's sessions
 * Every half second an active order whose contract's last price (the quote channel's snapshot)
 * reaches its upper bound or falls to its lower bound is triggered: state TRIGGERED, one state
 * record, and an 8457 notify record to each session of the user.
 * States: '1' monitoring, '2' triggered; an action sets the state to its action type.
 */
package standin.quoteserver;

import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.data.util.ParseUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class MonitorChannel implements Conn.Channel {

    static final char MONITORING = '1';
    static final char TRIGGERED = '2';
    /** Second bounds and trigger values the app leaves unset carry this value. */
    private static final double UNSET = 4.294967295E9;

    private static final class Order {
        final byte[] head = new byte[152]; // user, contract, 8 bounds, 4 trigger values: as inserted
        String user;
        String contractNo;
        String orderNo;
        String insertTime;
        String updateTime;
        String remark;
        char monitorNum;
        long insertSeq;
        char state = MONITORING;
        final List<String[]> records = new ArrayList<>(); // value, reason, time
    }

    private final QuoteServer server;
    /** user -> orders by order number, kept across logins. */
    private final Map<String, Map<String, Order>> orders = new ConcurrentHashMap<>();
    /** logged-in connections and their user. */
    private final Map<Conn, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();

    MonitorChannel(QuoteServer server) {
        this.server = server;
        Thread t = new Thread(this::triggerLoop, "monitor-trigger");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void handle(Conn conn, CspSessionHead head, byte[] body) throws IOException {
        long sid = head.getSessionId();
        ParseUtil p = ParseUtil.wrap(body);
        String user = p.getString(21);
        switch (head.getProtocolCode()) {
            case 8465: {
                if (!user.isEmpty()) {
                    sessions.put(conn, user);
                }
                byte[] reply = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN)
                        .put(QuoteData.str(user, 21)).putInt(user.isEmpty() ? 1 : 0).array();
                conn.send(8466, '0', 25, 1, sid, 0, reply);
                break;
            }
            case 8451: {
                List<byte[]> records = new ArrayList<>();
                int size = 0;
                for (Order o : userOrders(user).values()) {
                    byte[] r = encode(o);
                    records.add(r);
                    size = Math.max(size, r.length);
                }
                for (int from = 0; from < records.size(); from += 20) {
                    int to = Math.min(records.size(), from + 20);
                    ByteBuffer b = ByteBuffer.allocate(size * (to - from));
                    for (int i = from; i < to; i++) {
                        b.position((i - from) * size);
                        b.put(records.get(i));
                    }
                    conn.send(8453, '0', size, to - from, sid, 0, b.array());
                }
                conn.send(8452, '0', 0, 0, sid, 0, new byte[0]);
                break;
            }
            case 8448: {
                Order o = new Order();
                System.arraycopy(body, 0, o.head, 0, 152);
                o.user = user;
                o.contractNo = p.getString(51);
                p.moveTo(154);
                o.monitorNum = p.getChar();
                o.insertSeq = p.getUnsignedInt();
                o.remark = p.getString(101);
                o.orderNo = "M" + orderSeq.incrementAndGet();
                o.insertTime = o.updateTime = now();
                userOrders(user).put(o.orderNo, o);
                byte[] r = encode(o);
                sendToUser(user, null, 8450, r.length, sid, r);
                break;
            }
            case 8454: {
                String orderNo = p.getString(21);
                String contractNo = p.getString(31);
                int reqId = p.getInt();
                char action = p.getChar();
                Order o = userOrders(user).get(orderNo);
                if (o == null) {
                    conn.send(8449, '0', 324, 1, sid, 1,
                            notify(user, contractNo, reqId, orderNo, '\0', 1, "no such order"));
                    break;
                }
                o.state = action;
                o.updateTime = now();
                byte[] n = notify(user, o.contractNo, reqId, orderNo, o.state, 0, "");
                conn.send(8449, '0', 324, 1, sid, 0, n);
                sendToUser(user, conn, 8455, 324, 0, n);
                break;
            }
            case 8468: {
                String contractNo = p.getString(51);
                userOrders(user).values().removeIf(o -> contractNo.isEmpty() || contractNo.equals(o.contractNo));
                sendToUser(user, null, 8469, 21, sid, QuoteData.str(user, 21));
                break;
            }
            case 8474:
                sessions.remove(conn);
                break;
            default:
        }
    }

    @Override
    public void closed(Conn conn) {
        sessions.remove(conn);
    }

    private Map<String, Order> userOrders(String user) {
        return orders.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
    }

    private void sendToUser(String user, Conn except, int code, int size, long sid, byte[] body) {
        for (Map.Entry<Conn, String> e : sessions.entrySet()) {
            if (e.getValue().equals(user) && e.getKey() != except) {
                try {
                    e.getKey().send(code, '0', size, 1, sid, 0, body);
                } catch (IOException ignored) {
                    // the reader of that connection ends it
                }
            }
        }
    }

    /** MonitorOrderReplyStruct: 531 bytes + 153 per state record. */
    private static byte[] encode(Order o) {
        ByteBuffer b = ByteBuffer.allocate(531 + 153 * o.records.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.put(o.head);
        b.put((byte) (o.state == MONITORING ? 1 : 0)).put((byte) (o.state == TRIGGERED ? 1 : 0));
        b.put((byte) o.monitorNum).putInt((int) o.insertSeq).put(QuoteData.str(o.remark, 101));
        b.put(QuoteData.str(o.orderNo, 21)).put(QuoteData.str(o.insertTime, 21)).put(QuoteData.str(o.updateTime, 21));
        b.put((byte) o.state).putInt(0).put(new byte[201]);
        b.putShort((short) o.records.size());
        for (String[] r : o.records) {
            b.put(QuoteData.str(r[0], 101)).put(QuoteData.str(r[1], 31)).put(QuoteData.str(r[2], 21));
        }
        return b.array();
    }

    /** MonitorOrderNotifyStruct, 324 bytes. */
    private static byte[] notify(String user, String contractNo, int reqId, String orderNo, char state, int err,
                                 String text) {
        return ByteBuffer.allocate(324).order(ByteOrder.LITTLE_ENDIAN)
                .put(QuoteData.str(user, 21)).put(QuoteData.str(contractNo, 51)).putInt(reqId)
                .put(QuoteData.str(orderNo, 21)).put(QuoteData.str(now(), 21)).put((byte) state).putInt(err)
                .put(QuoteData.str(text, 201)).array();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void triggerLoop() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            for (Map<String, Order> list : orders.values()) {
                for (Order o : list.values()) {
                    if (o.state == MONITORING) {
                        check(o);
                    }
                }
            }
        }
    }

    private void check(Order o) {
        byte[] snap = server.data.snapshot(o.contractNo, System.currentTimeMillis() - server.startMillis);
        if (snap == null) {
            return;
        }
        ByteBuffer h = ByteBuffer.wrap(o.head).order(ByteOrder.LITTLE_ENDIAN);
        double last = ByteBuffer.wrap(snap).order(ByteOrder.LITTLE_ENDIAN).getDouble(103);
        double max = h.getDouble(72);
        double min = h.getDouble(88);
        String reason = max > 0 && max < UNSET && last >= max ? "price >= " + max
                : min > 0 && min < UNSET && last <= min ? "price <= " + min : null;
        if (reason == null) {
            return;
        }
        o.state = TRIGGERED;
        o.updateTime = now();
        o.records.add(new String[]{Double.toString(last), reason, o.updateTime});
        sendToUser(o.user, null, 8457, 324, 0, notify(o.user, o.contractNo, 0, o.orderNo, o.state, 0, ""));
    }
}
