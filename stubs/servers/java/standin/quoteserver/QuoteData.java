/*
 * Part of the quote stand-in (see QuoteServer): the data file standin/quoteserver/quote-data.txt
 * (code table, time buckets, day and minute bars, ticks), the history queries on it and the moving
 * snapshots.
 */
package standin.quoteserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuoteData {
    static final Charset GBK = Charset.forName("GBK");

    static final class Bar {
        long dateTime;
        long tradeDate;
        int bucketIndex;
        double open, high, low, close, settle;
        long totalQty, volume, position;
    }

    static final class Tick {
        long dateTime;
        long tradeDate;
        double price, bid, ask;
        long qty, totalQty, position;
        int positionChg;
    }

    String[] push = {"", "", ""};
    long clockDate;
    long clockTime;
    final Map<String, String> sections = new LinkedHashMap<>();
    /** template -> {beginTime, state, dateFlag} */
    final Map<String, List<long[]>> buckets = new LinkedHashMap<>();
    final List<String[]> templates = new ArrayList<>();
    final List<String[]> ranges = new ArrayList<>();
    final Map<String, List<Bar>> days = new HashMap<>();
    final Map<String, List<Bar>> minutes = new HashMap<>();
    final Map<String, List<Tick>> ticks = new HashMap<>();

    static QuoteData load(String resource) throws IOException {
        QuoteData d = new QuoteData();
        InputStream in = QuoteData.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing " + resource);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(" ");
                switch (f[0]) {
                    case "push":
                        d.push = new String[]{f[1], f[2], f[3]};
                        break;
                    case "clock":
                        d.clockDate = Long.parseLong(f[1]);
                        d.clockTime = Long.parseLong(f[2]);
                        break;
                    case "section":
                        d.sections.put(f[1], line.split(" ", 3)[2]);
                        break;
                    case "bucket":
                        d.buckets.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new long[]{
                                Long.parseLong(f[2]), f[3].charAt(0), f[4].charAt(0)});
                        break;
                    case "template":
                        d.templates.add(new String[]{f[1], f[2]});
                        break;
                    case "range":
                        d.ranges.add(new String[]{f[1], f[2], f[3], f[4]});
                        break;
                    case "day":
                        d.days.computeIfAbsent(f[1], k -> new ArrayList<>()).add(d.dayBar(f));
                        break;
                    case "min":
                        d.minutes.computeIfAbsent(f[1], k -> new ArrayList<>()).add(d.minuteBar(f));
                        break;
                    case "tick":
                        d.ticks.computeIfAbsent(f[1], k -> new ArrayList<>()).add(d.tick(f));
                        break;
                    default:
                }
            }
        }
        for (List<Tick> list : d.ticks.values()) {
            list.sort(Comparator.comparingLong(t -> t.dateTime));
            long total = 0;
            for (Tick t : list) {
                total += t.qty;
                t.totalQty = total;
            }
        }
        for (Map.Entry<String, List<Tick>> e : d.ticks.entrySet()) {
            Bar day = d.dayOf(e.getKey(), e.getValue().get(0).tradeDate);
            long position = day == null ? 0 : day.position;
            for (Tick t : e.getValue()) {
                position += t.positionChg;
                t.position = position;
            }
        }
        return d;
    }

    private Bar dayBar(String[] f) {
        Bar b = new Bar();
        b.tradeDate = Long.parseLong(f[2]);
        b.dateTime = b.tradeDate * 1000_000_000L + 150000000L;
        b.open = Double.parseDouble(f[3]);
        b.high = Double.parseDouble(f[4]);
        b.low = Double.parseDouble(f[5]);
        b.close = Double.parseDouble(f[6]);
        b.settle = Double.parseDouble(f[7]);
        b.volume = Long.parseLong(f[8]);
        b.totalQty = b.volume;
        b.position = Long.parseLong(f[9]);
        return b;
    }

    private Bar minuteBar(String[] f) {
        Bar b = new Bar();
        long stamp = Long.parseLong(f[2]);
        b.tradeDate = stamp / 10000;
        b.dateTime = stamp * 100_000L;
        b.open = Double.parseDouble(f[3]);
        b.high = Double.parseDouble(f[4]);
        b.low = Double.parseDouble(f[5]);
        b.close = Double.parseDouble(f[6]);
        b.volume = Long.parseLong(f[7]);
        b.position = Long.parseLong(f[8]);
        b.bucketIndex = minuteIndex(commodityOf(f[1]), b.dateTime % 1000_000_000L) - 1;
        List<Bar> prev = minutes.get(f[1]);
        Bar last = prev == null || prev.isEmpty() ? null : prev.get(prev.size() - 1);
        b.totalQty = (last != null && last.tradeDate == b.tradeDate ? last.totalQty : 0) + b.volume;
        return b;
    }

    private Tick tick(String[] f) {
        Tick t = new Tick();
        t.dateTime = Long.parseLong(f[2]);
        t.tradeDate = t.dateTime / 1000_000_000L;
        t.price = Double.parseDouble(f[3]);
        t.qty = Long.parseLong(f[4]);
        t.positionChg = Integer.parseInt(f[5]);
        t.bid = Double.parseDouble(f[6]);
        t.ask = Double.parseDouble(f[7]);
        return t;
    }

    static String commodityOf(String contractNo) {
        String[] a = contractNo.split("\\|");
        return a.length < 3 ? contractNo : a[0] + "|" + a[1] + "|" + a[2];
    }

    private static int toMinutes(long hhmmssSSS) {
        return (int) (hhmmssSSS / 10_000_000L) * 60 + (int) (hhmmssSSS / 100_000L % 100);
    }

    /** Trading minutes of the commodity's template before the given time of day. */
    int minuteIndex(String commodityNo, long time) {
        String template = null;
        for (String[] t : templates) {
            if (t[0].equals(commodityNo)) {
                template = t[1];
            }
        }
        List<long[]> list = template == null ? null : buckets.get(template);
        if (list == null) {
            return 0;
        }
        int count = 0;
        int at = toMinutes(time);
        for (int i = 0; i + 1 < list.size(); i++) {
            if (list.get(i)[1] != '3') {
                continue;
            }
            int begin = toMinutes(list.get(i)[0]);
            int end = toMinutes(list.get(i + 1)[0]);
            count += Math.max(0, Math.min(at, end) - begin);
        }
        return count;
    }

    Bar dayOf(String contractNo, long tradeDate) {
        List<Bar> list = days.get(contractNo);
        if (list != null) {
            for (Bar b : list) {
                if (b.tradeDate == tradeDate) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Records of a contract older than time (all when 0), newest first, at most count; null when
     * the contract has no records of that type.
     */
    List<byte[]> query(String contractNo, char type, long time, int count) {
        List<byte[]> out = new ArrayList<>();
        if (type == 'T') {
            List<Tick> list = ticks.get(contractNo);
            if (list == null) {
                return null;
            }
            for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
                if (time == 0 || list.get(i).dateTime < time) {
                    out.add(encode(list.get(i)));
                }
            }
            return out;
        }
        List<Bar> list = (type == 'M' ? minutes : days).get(contractNo);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
            if (time == 0 || list.get(i).dateTime < time) {
                out.add(encode(list.get(i)));
            }
        }
        return out;
    }

    /** HisQuoteRecord layout, 80 bytes. */
    static byte[] encode(Bar b) {
        return ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(b.dateTime).putInt((int) b.tradeDate).putInt(b.bucketIndex)
                .putDouble(b.close).putDouble(b.open).putDouble(b.high).putDouble(b.low).putDouble(b.settle)
                .putLong(b.totalQty).putLong(b.volume).putLong(b.position).array();
    }

    /** TickRecord layout, 64 bytes. */
    static byte[] encode(Tick t) {
        return ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(t.dateTime).putInt((int) t.tradeDate).putDouble(t.price).putLong(t.qty)
                .putInt(t.positionChg).putDouble(t.bid).putDouble(t.ask).putLong(t.totalQty)
                .putLong(t.position).array();
    }

    static byte[] str(String s, int width) {
        byte[] out = new byte[width];
        byte[] b = s.getBytes(GBK);
        System.arraycopy(b, 0, out, 0, Math.min(b.length, width));
        return out;
    }

    private double tickOf(String contractNo) {
        String commodity = commodityOf(contractNo);
        String json = sections.get("Commodity");
        int at = json == null ? -1 : json.indexOf("\"no\":\"" + commodity + "\"");
        if (at < 0) {
            return 1;
        }
        int t = json.indexOf("\"tick\":", at) + 7;
        int end = t;
        while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '.')) {
            end++;
        }
        return Double.parseDouble(json.substring(t, end));
    }

    /**
     * The snapshot of a contract `elapsedMs` after the server started (ContractQuote layout,
     * 386 bytes): the market clock runs from the data's clock, the last price steps around the
     * newest day bar's close every half second; null without day bars.
     */
    byte[] snapshot(String contractNo, long elapsedMs) {
        List<Bar> list = days.get(contractNo);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Bar today = list.get(list.size() - 1);
        Bar prev = list.size() > 1 ? list.get(list.size() - 2) : today;
        double tick = tickOf(contractNo);
        long step = elapsedMs / 500;
        double last = today.close + tick * ((step * 7) % 9 - 4);
        double high = Math.max(today.high, last);
        double low = Math.min(today.low, last);
        long msOfDay = (clockTime / 10_000_000L * 3600 + clockTime / 100_000L % 100 * 60
                + clockTime / 1000 % 100) * 1000 + clockTime % 1000 + elapsedMs;
        long time = msOfDay / 3600_000 * 10_000_000L + msOfDay / 60_000 % 60 * 100_000L
                + msOfDay / 1000 % 60 * 1000L + msOfDay % 1000;
        boolean option = contractNo.contains("|O|");
        ByteBuffer b = ByteBuffer.allocate(386).order(ByteOrder.LITTLE_ENDIAN);
        b.put(str(contractNo, 51));
        b.putLong(today.tradeDate * 1000_000_000L + time).putInt((int) today.tradeDate);
        double limit = Math.round(prev.settle * 0.05 / tick) * tick;
        b.putDouble(prev.settle).putDouble(prev.close).putDouble(today.open).putDouble(high).putDouble(low)
                .putDouble(last).putDouble(Double.NaN).putDouble(prev.settle + limit)
                .putDouble(prev.settle - limit)
                .putDouble(Math.round((today.open + high + low + last) / 4 / tick) * tick);
        b.putLong(1 + step % 5).putLong(today.totalQty + step).putLong(today.position + step % 3)
                .putLong(prev.position).putLong(300 + step % 40).putLong(280 + step % 30);
        b.putDouble(option ? 0.18 + 0.01 * (step % 4) : Double.NaN)
                .putDouble(option ? (contractNo.contains("C") ? 0.5 : -0.5) : Double.NaN)
                .putDouble(option ? 0.0012 : Double.NaN);
        b.put((byte) 5);
        for (int i = 0; i < 5; i++) {
            b.putDouble(last - tick * (i + 1)).putLong(10 + i * 3 + step % 7).put((byte) 0);
        }
        for (int i = 0; i < 5; i++) {
            b.putDouble(last + tick * (i + 1)).putLong(12 + i * 2 + step % 5).put((byte) 0);
        }
        return b.array();
    }
}
