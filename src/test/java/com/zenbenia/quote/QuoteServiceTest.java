/*
 * Exercises the quote layer through EsDataApi against the shared local quote server: start-up and
 * code table, moving snapshots, day, week, month and minute bars, ticks, error paths and
 * reconnection. A static Collector, registered once on the default EventBus, appends every
 * QuoteEvent and HisQuoteEvent it receives to one shared list, and tests poll that list or the
 * API's data through await until a condition holds or ten seconds pass. ready() does the start-up
 * that the other tests rely on and is guarded by a static flag, so it runs once per JVM. Because
 * the list and start-up state are static, tests clear the list before waiting for fresh events.
 */
package com.zenbenia.quote;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisDetailData;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.bean.quote.QuoteField;
import com.zenbenia.data.component.socket.CspSessionHead;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import standin.quoteserver.QuoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quote layer against the stand-in quote server (standin/quoteserver/quote-data.txt). The
 * quote layer does not depend on the app's Application, so a plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuoteServiceTest {

    /**
     * Kept so tests can read its quote port and drop its connections.
     */
    private static QuoteServer server;
    /**
     * A copy-on-write list lets EventBus threads append while the test thread iterates in
     * quoteEvent and hisEvent without a ConcurrentModificationException.
     */
    private static final List<Object> events = new CopyOnWriteArrayList<>();
    private static boolean started;

    /**
     * A separate static subscriber, so the registration does not hang on a test instance, which
     * JUnit replaces for each test.
     */
    public static class Collector {
        @Subscribe
        public void onQuote(QuoteEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onHis(HisQuoteEvent e) {
            events.add(e);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuoteServer.startShared();
    }

    /**
     * Checks the condition before the deadline, so a condition already true returns at once;
     * otherwise it polls every 20 ms and fails after 10 s with the given text.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A null contract number matches an event of the given action for any contract.
     */
    private static boolean quoteEvent(int action, String contractNo) {
        for (Object o : events) {
            if (o instanceof QuoteEvent && ((QuoteEvent) o).getAction() == action
                    && (contractNo == null || contractNo.equals(((QuoteEvent) o).getContractNo()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hisEvent(int action) {
        for (Object o : events) {
            if (o instanceof HisQuoteEvent && ((HisQuoteEvent) o).getAction() == action) {
                return true;
            }
        }
        return false;
    }

    /** init + startUp, once per JVM: events 1, 33, 34 and 1, 65, 66 up to all history bits. */
    private static synchronized void ready() throws InterruptedException {
        // Synchronized with the flag, so concurrent or repeated calls do the start-up only once.
        if (started) {
            return;
        }
        // The collector is registered before start-up so no start-up event is missed; the flag is
        // set before init, so a start-up that fails here is not tried again by later tests.
        EventBus.getDefault().register(new Collector());
        started = true;
        // A result of 1 means the data layer was already initialised, and nothing is awaited since
        // the earlier class already waited for it.
        if (EsDataApi.init(null, "zce-app") == 1) {
            return; // started by an earlier test class of this JVM
        }
        EsDataApi.startUp();
        await("QuoteEvent 34", () -> quoteEvent(34, null));
        // 0x07 is the three low status bits together; once they are set, the earlier events of
        // both sources are checked as well.
        await("history status", () -> QuoteDataCache.Holder.INSTANCE.getHisQuoteStatus() == 0x07);
        assertTrue(quoteEvent(1, null) && quoteEvent(33, null) && hisEvent(1) && hisEvent(65) && hisEvent(66));
    }

    @Test
    public void startUpReachesReadyStateWithCodeTable() throws Exception {
        ready();
        assertEquals(1, EsDataApi.init(null, "zce-app"));
        // The quote address must be the loopback address with the port the local server reports.
        assertEquals("127.0.0.1:" + server.quotePort, EsDataApi.getQuoteAddrInfo().toString());
        assertEquals("zce-push-app", EsDataApi.getPushInfo().getAppId());
        Contract sr = EsDataApi.getContract("ZCE|F|SR|2405");
        assertEquals("白糖2405", sr.getContractName());
        // the options come from baseOptionData plus the optionChanges "Add" list
        List<OptionSeries> series = EsDataApi.getOptionSeriesOfCommodity("ZCE|O|SR");
        assertEquals(2, series.size());
        assertEquals(sr, series.get(0).getTargetContract());
        assertEquals(20240408L, series.get(0).getExpiryDate());
        assertEquals(2, EsDataApi.getOptionContractPair(series.get(0)).size());
        assertEquals(1, EsDataApi.getOptionCommodityByExchange("ZCE").size());
        // the time buckets of the commodity's template: 225 trading minutes, 09:00 to 15:00
        assertEquals(225, EsDataApi.getCalTimeBucketData("ZCE|F|SR", 20240306L).size());
        assertEquals(6, EsDataApi.getBaseTimeBucketData("ZCE|F|SR", 20240306L).size());
    }

    @Test
    public void subQuoteBringsMovingSnapshots() throws Exception {
        ready();
        String no = "ZCE|F|CF|2405";
        assertEquals(1, EsDataApi.subQuote(no));
        await("QuoteEvent 32", () -> quoteEvent(32, no));
        QuoteBetData bet = new QuoteBetData(EsDataApi.getContract(no));
        assertTrue(bet.isValid());
        // CF2405 in the data: settle 15780 on 20240305, close 15920 on 20240306; tick 5
        assertEquals(15780, bet.getPreSettlePrice(), 0);
        // The snapshot keeps moving, so the last price is only held within 20 of the close, but it
        // must stay on the tick grid of 5.
        assertEquals(15920, bet.getLastPrice(), 20);
        assertEquals(0, Math.round(bet.getLastPrice()) % 5);
        QuoteField[][] book = EsDataApi.getQuoteField(EsDataApi.getContract(no));
        // The first entries of the two rows of the book are 10 apart, two ticks of 5.
        assertEquals(10, book[1][0].getPrice() - book[0][0].getPrice(), 0);
        double first = bet.getLastPrice();
        // The first price is copied into a local for the lambda, and the wait ends only when a
        // later snapshot shows another price.
        await("a new price", () -> new QuoteBetData(EsDataApi.getContract(no)).getLastPrice() != first);
        assertEquals(1, EsDataApi.unSubQuote(no));
    }

    /**
     * Keys each day bar by the yyyyMMdd head of its stamp; the LinkedHashMap keeps first-seen
     * order, so with days oldest first the groups line up by index with the merged bars. For
     * 20240306150000000 the month key is 2024 * 100 + 2 (March counts from 0), that is 202402;
     * weeks start on Monday.
     */
    private static Map<Long, List<HisQuoteData>> group(List<HisQuoteData> days, Function<Calendar, Long> key) {
        Map<Long, List<HisQuoteData>> map = new LinkedHashMap<>();
        for (HisQuoteData d : days) {
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            String s = d.getDateTimeStamp();
            c.set(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1,
                    Integer.parseInt(s.substring(6, 8)));
            map.computeIfAbsent(key.apply(c), k -> new ArrayList<>()).add(d);
        }
        return map;
    }

    /**
     * Each merged bar must open at its group's first open, close at its last close, hold the
     * summed volume and the highest high, and there must be one merged bar per group.
     */
    private static void assertMerged(Map<Long, List<HisQuoteData>> groups, List<HisQuoteData> merged) {
        assertEquals(groups.size(), merged.size());
        int i = 0;
        for (List<HisQuoteData> g : groups.values()) {
            HisQuoteData m = merged.get(i++);
            assertEquals(g.get(0).getOpenPrice(), m.getOpenPrice(), 0);
            assertEquals(g.get(g.size() - 1).getClosePrice(), m.getClosePrice(), 0);
            BigInteger volume = BigInteger.ZERO;
            double high = 0;
            for (HisQuoteData d : g) {
                volume = volume.add(d.getVolume());
                high = Math.max(high, d.getHighPrice());
            }
            assertEquals(volume, m.getVolume());
            assertEquals(high, m.getHighPrice(), 0);
        }
    }

    @Test
    public void kLineAndMinuteDataComeFromTheServer() throws Exception {
        ready();
        Contract sr = EsDataApi.getContract("ZCE|F|SR|2405");
        // The first subscription returns 0; the same call at the end returns 3 once days, minutes
        // and ticks are held.
        assertEquals(0, EsDataApi.subHisQuote(sr.getContractNo()));
        // 47 days of SR2405, then (no older SR2405 data) 5 days of the earlier contract SR2305
        await("day bars", () -> EsDataApi.getKLineData(sr, 1, 'D', 500, 0).size() == 52);
        List<HisQuoteData> days = EsDataApi.getKLineData(sr, 1, 'D', 500, 0);
        // Bars run oldest first: the SR2305 days lead, and the newest SR2405 day is last.
        assertEquals("20231225150000000", days.get(0).getDateTimeStamp());
        HisQuoteData newest = days.get(days.size() - 1);
        assertEquals("20240306150000000", newest.getDateTimeStamp());
        assertEquals(6382, newest.getClosePrice(), 0);
        assertEquals(new BigInteger("180066"), newest.getVolume());

        assertMerged(group(days, c -> (long) c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR)),
                EsDataApi.getKLineData(sr, 1, 'W', 500, 0));
        assertMerged(group(days, c -> (long) c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH)),
                EsDataApi.getKLineData(sr, 1, 'O', 500, 0));
        // The days run from 20231225 to 20240306, so December, January, February and March give
        // four monthly bars.
        assertEquals(4, EsDataApi.getKLineData(sr, 1, 'O', 500, 0).size());

        await("minute bars", () -> EsDataApi.getMinData(sr).size() == 30);
        List<HisQuoteData> minutes = EsDataApi.getMinData(sr);
        assertEquals("20240306090100000", minutes.get(0).getDateTimeStamp());
        assertEquals("20240306093000000", minutes.get(29).getDateTimeStamp());
        assertEquals(6383, minutes.get(29).getClosePrice(), 0);
        // two days of 30 minutes in 5-minute bars
        List<HisQuoteData> fives = EsDataApi.getKLineData(sr, 5, 'M', 100, 0);
        assertEquals(12, fives.size());
        // Sixty minutes of two days in bars of five make 12; the newest ends with the 09:30
        // minute.
        assertEquals("20240306093000000", fives.get(11).getDateTimeStamp());

        // one past day of minutes (the popup passes the day as a stamp)
        assertEquals(1, EsDataApi.subMinQuote(sr.getContractNo(), 20240305000000000L));
        await("HisQuoteEvent 67", () -> hisEvent(67));
        // A second request for the same day, given as a plain date, returns 2 rather than 1.
        assertEquals(2, EsDataApi.subMinQuote(sr.getContractNo(), 20240305L));
        // the day's minutes up to its last bar, no empty trading minutes after it
        List<HisQuoteData> past = EsDataApi.getMinData(sr, 1, true);
        assertEquals(30, past.size());
        assertEquals("20240305090100000", past.get(0).getDateTimeStamp());
        assertTrue(past.get(29).isValidity());

        // getDetailData gives a list of the asked size whose first entry stays null until ticks
        // arrive.
        await("ticks", () -> EsDataApi.getDetailData(sr, 11).get(0) != null);
        List<HisDetailData> ticks = EsDataApi.getDetailData(sr, 11);
        assertEquals(11, ticks.size());
        // Ticks run newest first: the first stamp sorts after the eleventh.
        assertTrue(ticks.get(0).getDateTimeStamp().compareTo(ticks.get(10).getDateTimeStamp()) > 0);
        // held now: days, minutes and ticks
        assertEquals(3, EsDataApi.subHisQuote(sr.getContractNo()));
    }

    @Test
    public void kLineDataOlderThanTheNewestBar() throws Exception {
        ready();
        Contract fg = EsDataApi.getContract("ZCE|F|FG|2409");
        EsDataApi.subHisQuote(fg.getContractNo());
        await("day bars", () -> EsDataApi.getKLineData(fg, 1, 'D', 500, 0).size() == 8);
        // the screen asks for the bars older than the first one it shows, here the newest
        List<HisQuoteData> older = EsDataApi.getKLineData(fg, 1, 'D', 500, 20240306150000000L);
        assertEquals(7, older.size());
        assertEquals("20240305150000000", older.get(6).getDateTimeStamp());
    }

    @Test
    public void codeTableSectionSplitInsideACharacterKeepsTheName() {
        // The commodity name is the only part of the JSON that is not ASCII, so the character
        // count of start equals its byte count.
        String start = "[{\"no\":\"ZCE|F|PK\",\"name\":\"";
        byte[] text = (start + "花生\",\"deno\":1,\"multiple\":1,\"tick\":2}]").getBytes(StandardCharsets.UTF_8);
        // Cutting one byte into the UTF-8 bytes of 花 means neither piece holds the whole
        // character, so the name survives only if both sections are joined before decoding.
        int cut = start.length() + 1; // inside the three bytes of 花
        QuoteDataCache cache = QuoteDataCache.Holder.INSTANCE;
        int status = cache.quoteInitStatus;
        // The cache is a shared singleton: its start-up status is saved and restored around the
        // dispatch.
        cache.quoteInitStatus = 0; // so the section does not finish the start-up a second time
        QuoteDispatcher dispatcher = new QuoteDispatcher();
        // Each row is start, end and chain mark of one section: the first section is marked '1',
        // the last '0'.
        for (int[] piece : new int[][]{{0, cut, '1'}, {cut, text.length, '0'}}) {
            CspSessionHead head = CspSessionHead.getCspSessionHead(4097, '0', 0, 0);
            head.setChain((char) piece[2]);
            // Each packet is a head for 4097, then one byte 2, then the slice; the buffer is sized
            // exactly so array() returns just the packet.
            dispatcher.dispatch('1', ByteBuffer.allocate(CspSessionHead.SIZE + 1 + piece[1] - piece[0])
                    .put(head.beanToByte()).put((byte) 2).put(text, piece[0], piece[1] - piece[0]).array());
        }
        cache.quoteInitStatus = status;
        // remove both reads the name and takes the commodity out of the shared cache again.
        assertEquals("花生", cache.commodities.remove("ZCE|F|PK").getCommodityName());
    }

    @Test
    public void unknownContractsTakeTheErrorPaths() throws Exception {
        ready();
        assertEquals(-1, EsDataApi.subQuote("ZCE|F|XX|2405"));
        assertEquals(-1, EsDataApi.subHisQuote("ZCE|F|XX|2405"));
        assertNull(EsDataApi.getContract("ZCE|F|XX|2405"));
        // SR2409 has day bars only: its minute and tick histories end empty
        Contract c = EsDataApi.getContract("ZCE|F|SR|2409");
        EsDataApi.subHisQuote(c.getContractNo());
        await("day bars", () -> EsDataApi.getKLineData(c, 1, 'D', 500, 0).size() == 12);
        // Waits until the tick store's calcRequestSize(0) reports -1 for this contract.
        await("minute history given up", () ->
                QuoteDataCache.Holder.INSTANCE.getTickQuote(c.getContractNo()).calcRequestSize(0) == -1);
        assertTrue(EsDataApi.getKLineData(c, 1, 'M', 100, 0).isEmpty());
        // With no ticks the detail list is 11 nulls rather than an empty list.
        assertEquals(Collections.nCopies(11, (HisDetailData) null), EsDataApi.getDetailData(c, 11));
    }

    @Test
    public void droppedConnectionsReconnectAndResubscribe() throws Exception {
        ready();
        String no = "ZCE|F|SR|2409";
        assertEquals(1, EsDataApi.subQuote(no));
        await("QuoteEvent 32", () -> quoteEvent(32, no));
        // Cleared before the drop so the waits below see only events that follow it.
        events.clear();
        server.dropConnections();
        await("QuoteEvent 4 and HisQuoteEvent 2", () -> quoteEvent(4, null) && hisEvent(2));
        await("login again", () -> quoteEvent(33, null) && hisEvent(65));
        events.clear();
        // Cleared once more: action 32 for the contract must arrive again without calling subQuote
        // again, so the subscription is restored on reconnection.
        await("QuoteEvent 32 again", () -> quoteEvent(32, no));
        assertNotNull(new QuoteBetData(EsDataApi.getContract(no)).getTotalQty());

        // a start-up against addresses where nothing listens fails with action 3 on both sources
        String quoteAddr = System.getProperty("myzce.quote.addr");
        String hisAddr = System.getProperty("myzce.hisquote.addr");
        int deadPort;
        // A socket on port 0 takes a free port and is closed at once, so nothing listens there.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        System.setProperty("myzce.quote.addr", "127.0.0.1:" + deadPort);
        System.setProperty("myzce.hisquote.addr", "127.0.0.1:" + deadPort);
        events.clear();
        EsDataApi.startUp();
        // Checked right after startUp returns, with no wait, so both failure events must already
        // have come in.
        assertTrue(quoteEvent(3, null) && hisEvent(3));
        System.setProperty("myzce.quote.addr", quoteAddr);
        System.setProperty("myzce.hisquote.addr", hisAddr);
        // Back on the real addresses, start-up has to reach login on both sources again.
        EsDataApi.startUp();
        await("login again", () -> quoteEvent(33, null) && hisEvent(65));
        EsDataApi.unSubQuote(no);
    }
}
