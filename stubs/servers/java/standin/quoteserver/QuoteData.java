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
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QuoteData {
    static final Charset GBK = Charset.forName("GBK");
    /** An option number: series (up to the month), C or P, strike. */
    private static final Pattern OPTION = Pattern.compile("(.*\\|\\d+)([CP])(\\d+(\\.\\d+)?)");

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
        return numberAfter(sections.get("Commodity"), "\"no\":\"" + commodityOf(contractNo) + "\"", "\"tick\":", 1);
    }

    /** The number after `field` that follows `key` in a section's JSON, or `otherwise`. */
    private static double numberAfter(String json, String key, String field, double otherwise) {
        int at = json == null ? -1 : json.indexOf(key);
        if (at < 0) {
            return otherwise;
        }
        int t = json.indexOf(field, at) + field.length();
        int end = t;
        while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '.')) {
            end++;
        }
        return Double.parseDouble(json.substring(t, end));
    }

    /** The last price `step` half seconds after the start: around the newest day bar's close; NaN without day bars. */
    private double lastPrice(String contractNo, long step) {
        List<Bar> list = days.get(contractNo);
        if (list == null || list.isEmpty()) {
            return Double.NaN;
        }
        return list.get(list.size() - 1).close + tickOf(contractNo) * ((step * 7) % 9 - 4);
    }

    private static double normal(double x) {
        // Abramowitz-Stegun 26.2.17, error below 1e-7
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
        return x >= 0 ? 1 - tail : tail;
    }

    /** Black-76 price of a future's option, no discounting. */
    private static double black76(boolean call, double future, double strike, double years, double vol) {
        double d1 = (Math.log(future / strike) + vol * vol * years / 2) / (vol * Math.sqrt(years));
        double d2 = d1 - vol * Math.sqrt(years);
        return call ? future * normal(d1) - strike * normal(d2) : strike * normal(-d2) - future * normal(-d1);
    }

    /**
     * {implied volatility, delta, gamma} of an option ("ZCE|O|SR|2405C6000": series ZCE|O|SR|2405,
     * call, strike 6000) at its price, by Black-76 against its future's price and the calendar time
     * to the series' expiry (section ExpiryDate); NaN where the price leaves no volatility.
     */
    private double[] greeks(String contractNo, double price, long step, long tradeDate) {
        double[] none = {Double.NaN, Double.NaN, Double.NaN};
        Matcher m = OPTION.matcher(contractNo);
        if (!m.matches()) {
            return none;
        }
        boolean call = m.group(2).equals("C");
        double strike = Double.parseDouble(m.group(3));
        double future = lastPrice(m.group(1).replace("|O|", "|F|"), step);
        long expiry = (long) numberAfter(sections.get("ExpiryDate"), "\"" + m.group(1) + "\"", ":", 0);
        if (Double.isNaN(future) || expiry == 0) {
            return none;
        }
        double years = ChronoUnit.DAYS.between(date(tradeDate), date(expiry)) / 365.0;
        double intrinsic = Math.max(0, call ? future - strike : strike - future);
        if (years <= 0 || price <= intrinsic || price >= (call ? future : strike)) {
            return none;
        }
        double low = 1e-4;
        double high = 5;
        for (int i = 0; i < 100; i++) {
            double mid = (low + high) / 2;
            if (black76(call, future, strike, years, mid) > price) {
                high = mid;
            } else {
                low = mid;
            }
        }
        double vol = (low + high) / 2;
        double d1 = (Math.log(future / strike) + vol * vol * years / 2) / (vol * Math.sqrt(years));
        double density = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
        return new double[]{vol, call ? normal(d1) : normal(d1) - 1, density / (future * vol * Math.sqrt(years))};
    }

    private static LocalDate date(long yyyyMMdd) {
        return LocalDate.of((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100), (int) (yyyyMMdd % 100));
    }

    /**
     * The snapshot of a contract `elapsedMs` after the server started (ContractQuote layout,
     * 386 bytes): the market clock runs from the data's clock, the last price steps around the
     * newest day bar's close every half second, the volume is the day's minute bars up to the
     * clock plus one a step, and an option carries its greeks; null without day bars.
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
        double last = lastPrice(contractNo, step);
        double high = Math.max(today.high, last);
        double low = Math.min(today.low, last);
        long msOfDay = (clockTime / 10_000_000L * 3600 + clockTime / 100_000L % 100 * 60
                + clockTime / 1000 % 100) * 1000 + clockTime % 1000 + elapsedMs;
        long time = msOfDay / 3600_000 * 10_000_000L + msOfDay / 60_000 % 60 * 100_000L
                + msOfDay / 1000 % 60 * 1000L + msOfDay % 1000;
        long running = 0;
        for (Bar m : minutes.getOrDefault(contractNo, new ArrayList<>())) {
            if (m.tradeDate == today.tradeDate && m.dateTime <= today.tradeDate * 1000_000_000L + time) {
                running = m.totalQty;
            }
        }
        double[] greeks = contractNo.contains("|O|") ? greeks(contractNo, last, step, today.tradeDate)
                : new double[]{Double.NaN, Double.NaN, Double.NaN};
        ByteBuffer b = ByteBuffer.allocate(386).order(ByteOrder.LITTLE_ENDIAN);
        b.put(str(contractNo, 51));
        b.putLong(today.tradeDate * 1000_000_000L + time).putInt((int) today.tradeDate);
        double limit = Math.round(prev.settle * 0.05 / tick) * tick;
        b.putDouble(prev.settle).putDouble(prev.close).putDouble(today.open).putDouble(high).putDouble(low)
                .putDouble(last).putDouble(Double.NaN).putDouble(prev.settle + limit)
                .putDouble(prev.settle - limit)
                .putDouble(Math.round((today.open + high + low + last) / 4 / tick) * tick);
        b.putLong(1 + step % 5).putLong(running + step).putLong(today.position + step % 3)
                .putLong(prev.position).putLong(300 + step % 40).putLong(280 + step % 30);
        b.putDouble(greeks[0]).putDouble(greeks[1]).putDouble(greeks[2]);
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
