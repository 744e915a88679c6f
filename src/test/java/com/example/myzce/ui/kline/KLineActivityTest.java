/*
 * Drives KLineActivity under Robolectric against the shared QuoteServer and checks what the charts
 * show against the bars listed in the server's data file. The first setUp that sees started false
 * initialises EsDataApi and starts it; every setUp points the quote list at the ZCE plate, so open
 * can turn a contract number into a list position for the intent. Each test opens the activity,
 * then polls with await, which keeps running the main looper so that server replies and frame
 * callbacks get delivered. It compares the views with serverCloses, sometimes reading private view
 * fields by reflection, and tearDown destroys the activity.
 */
package com.example.myzce.ui.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteListData;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.kline.adapter.KLineDayAdapter;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineBetView;
import com.example.myzce.ui.kline.view.EsKLineDayView;
import com.example.myzce.ui.kline.view.EsKLineMinView;
import com.example.myzce.utils.EsSPHelper;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.Plate;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.quote.protocol.ContractQuote;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.quoteserver.QuoteServer;

/**
 * The K-line screen opened from the futures list (type 0) against the quote stand-in server, whose
 * bars are read back from its data file standin/quoteserver/quote-data.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineActivityTest {
    /**
     * Contract opened by most tests; open fails its assertion unless this number is among the
     * contracts of the selected plate.
     */
    private static final String SR = "ZCE|F|SR|2405";
    /**
     * Static, so only the first setUp that finds it false calls init and starts the quote service;
     * later setUps skip straight to the plate.
     */
    private static boolean started;
    /**
     * Set by open; tearDown drives it through pause, stop and destroy.
     */
    private ActivityController<KLineActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any setUp tries to reach the quote service.
        QuoteServer.startShared();
    }

    @Before
    public void setUp() throws Exception {
        StartDriver.restartEventDelivery();
        EsSPHelper.init(RuntimeEnvironment.getApplication());
        // Resets the period tab to index 0 before the activity is built, so each test opens on the
        // first period; the day-line tests then click the second tab themselves.
        EsKLineData.getInstance().setSelectedPeriodIndex(0);
        if (!started) {
            EsDataApi.init(RuntimeEnvironment.getApplication(), "zce-app");
            // startUp runs on its own thread while await below keeps idling the main looper, so
            // any work it posts to the main thread can still run.
            new Thread(EsDataApi::startUp).start();
            // Readiness is judged by calling init again on every poll until it returns 1.
            await("quote service ready", () -> EsDataApi.init(RuntimeEnvironment.getApplication(), "zce-app") == 1);
            started = true;
        }
        Plate plate = new Plate();
        plate.setParentPlateNo("CHN");
        plate.setPlateNo("ZCE");
        // open looks the contract up in EsQuoteListData's getAllContract, so the plate is set
        // before every test and not only the first.
        EsQuoteListData.getInstance().setPlate(plate);
    }

    @After
    public void tearDown() {
        // Null when a test failed before open built the activity, so there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Checks the condition first and returns at once if it already holds. Otherwise each round
     * idles 20 ms of main looper time, which runs posted tasks and frames, then sleeps 20 ms of
     * real time, which lets the network threads progress. After about 10 s of real time the
     * assertion fails with the given label.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // frames too
            Thread.sleep(20);
        }
    }

    private KLineActivity open(String contractNo) {
        List<Contract> list = EsQuoteListData.getInstance().getAllContract();
        // The position comes from indexOf, so it depends on the list holding a Contract equal to
        // the one EsDataApi returns for this number.
        int position = list.indexOf(EsDataApi.getContract(contractNo));
        assertTrue(contractNo + " in the list", position >= 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLineActivity.class)
                .putExtra(KLineActivity.KEY_INTENT_LIST_TYPE, 0)
                .putExtra(KLineActivity.KEY_INTENT_LIST_POSITION, position);
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when the test looks them up.
        controller = Robolectric.buildActivity(KLineActivity.class, intent).setup();
        return controller.get();
    }

    /** The server's bars of a contract: "day" lines keyed by date, "min" lines by yyyyMMddHHmm. */
    private static Map<String, Double> serverCloses(String kind, String contractNo) throws Exception {
        Map<String, Double> closes = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(KLineActivityTest.class.getClassLoader()
                .getResourceAsStream("standin/quoteserver/quote-data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split(" ");
                if (f[0].equals(kind) && f[1].equals(contractNo)) {
                    closes.put(f[2], Double.parseDouble(f[6]));
                }
            }
        }
        return closes;
    }

    @Test
    public void openingDrawsTimeShareFromServerMinuteBars() throws Exception {
        KLineActivity activity = open(SR);
        EsKLineMinView minView = activity.findViewById(R.id.es_kline_min_view);
        Map<String, Double> expected = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : serverCloses("min", SR).entrySet()) {
            // Minutes of other days in the file are left out, because the time-share shows only
            // one trade day.
            if (e.getKey().startsWith("20240306")) {  // the trade day of the server's clock
                expected.put(e.getKey(), e.getValue());
            }
        }
        // the live quote's minute can come first, after empty minutes; the history fills the first
        await("time-share bars", () -> minView.getItemCount() > 0 && ((HisQuoteData) minView.getItem(0)).isValidity());
        Map<String, Double> shown = new LinkedHashMap<>();
        for (int i = 0; i < minView.getItemCount(); i++) {
            HisQuoteData bar = (HisQuoteData) minView.getItem(i);
            // Minutes with no trade have a close of 0 and are skipped. The first 12 characters of
            // the timestamp give yyyyMMddHHmm, the same form as the file's min keys.
            if (bar.getClosePrice() > 0) {
                shown.put(bar.getDateTimeStamp().substring(0, 12), bar.getClosePrice());
            }
        }
        for (Map.Entry<String, Double> e : expected.entrySet()) {  // later minutes come from the live quote
            // Compares boxed Doubles exactly; a minute missing from the chart gives null and
            // fails.
            assertEquals(e.getKey(), e.getValue(), shown.get(e.getKey()));
        }
        assertEquals(View.VISIBLE, minView.getVisibility());
        // Drawing onto a bitmap the view's size runs its drawing code; the test fails here only if
        // drawing throws.
        minView.draw(new Canvas(Bitmap.createBitmap(minView.getWidth(), minView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dayPeriodLoadsServerDailyBarsWithTheirMovingAverages() throws Exception {
        KLineActivity activity = open(SR);
        LinearLayout tabs = activity.findViewById(R.id.ll_kline_period_container);
        tabs.getChildAt(1).performClick();  // D1 of the default periods T1,D1,M1,...
        EsKLineDayView dayView = activity.findViewById(R.id.es_kline_day_view);
        // The adapter is private, and it is what holds both the bars and the indicator entities
        // computed for them.
        Field field = EsKLineDayView.class.getDeclaredField("mDayAdapter");
        field.setAccessible(true);
        KLineDayAdapter adapter = (KLineDayAdapter) field.get(dayView);
        // the history before SR2405's first day continues with the server's SR2305 bars
        List<Double> closes = new ArrayList<>(serverCloses("day", "ZCE|F|SR|2305").values());
        closes.addAll(serverCloses("day", SR).values());
        // the live quote's bar can come first, alone
        await("daily bars", () -> adapter.getCount() == closes.size());
        assertEquals(View.VISIBLE, dayView.getVisibility());
        // the newest bar follows the live quote, so bars and averages are compared up to the one before
        int[] periods = {5, 10, 20};  // the default MA parameters
        // The loop stops before the last index, which is the bar the live quote keeps moving.
        for (int i = 0; i < closes.size() - 1; i++) {
            assertEquals("close " + i, closes.get(i), adapter.getItem(i).getClosePrice(), 1e-9);
            for (int j = 0; j < periods.length; j++) {
                // Checks an average only once a full window exists. MA5 is first checked at index
                // 4, as (c0+c1+c2+c3+c4)/5, and MA20 at index 19. The shorter averages the
                // indicator draws before that are not compared.
                if (i + 1 >= periods[j]) {
                    double sum = 0;
                    for (int k = i + 1 - periods[j]; k <= i; k++) {
                        sum += closes.get(k);
                    }
                    // The index j follows the order of periods, which is the order of the MA
                    // parameters.
                    assertEquals("MA" + periods[j] + " at " + i, sum / periods[j],
                            adapter.getEntityItem(i).getMAIndex().get(j), 1e-6);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // lays the shown chart out
        dayView.draw(new Canvas(Bitmap.createBitmap(dayView.getWidth(), dayView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void timeSharePressShowsTheSelectedTimeOnTheTimeAxis() throws Exception {
        KLineActivity activity = open(SR);
        EsKLineMinView minView = activity.findViewById(R.id.es_kline_min_view);
        await("time-share bars", () -> minView.getItemCount() > 0 && ((HisQuoteData) minView.getItem(0)).isValidity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // lays the chart out
        // The press must come after layout, because the cross is placed in the view's measured
        // height.
        minView.drawCross(true, 1, minView.getHeight() / 4f);  // a long press at the left edge
        Map<String, Float> times = new LinkedHashMap<>();  // baselines of the times drawn
        minView.draw(new Canvas(Bitmap.createBitmap(minView.getWidth(), minView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only HH:mm texts are recorded. A time drawn twice keeps its last baseline.
                if (text.matches("\\d\\d:\\d\\d")) {
                    times.put(text, y);
                }
                super.drawText(text, x, y, paint);
            }
        });
        // 09:00, 15:00 and the selected minute, all on the time axis row below the chart
        assertTrue(times.toString(), times.size() > 2);
        // A single distinct baseline means the selected time is drawn on the same row as the axis
        // times.
        assertEquals(times.toString(), 1, new HashSet<>(times.values()).size());
    }

    @Test
    public void betViewStarsTheBuyQuantityByItsOwnImpliedFlag() throws Exception {
        KLineActivity activity = open(SR);
        EsKLineBetView betView = activity.findViewById(R.id.es_kline_bet_view);
        // mBetData is private; it is the QuoteBetData the view draws from.
        Field data = EsKLineBetView.class.getDeclaredField("mBetData");
        data.setAccessible(true);
        // The quote is read through reflection so the test can change the implied flags the view
        // reads at draw time.
        Field quoteField = QuoteBetData.class.getDeclaredField("quote");
        quoteField.setAccessible(true);
        // Polls until the view holds a bet with a buy quantity, since the flag check needs a
        // quantity to format.
        await("the bet view's quote", () -> {
            try {
                QuoteBetData bet = (QuoteBetData) data.get(betView);
                return bet != null && bet.getBuyQty() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        QuoteBetData bet = (QuoteBetData) data.get(betView);
        ContractQuote quote = (ContractQuote) quoteField.get(bet);
        // Changed after the data has arrived and just before drawing, so this draw reads these
        // values.
        quote.bidImplied[0] = true;  // only the best bid comes from implied orders
        quote.askImplied[0] = false;
        List<String> texts = new ArrayList<>();
        betView.draw(new Canvas(Bitmap.createBitmap(betView.getWidth(), betView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        // The buy quantity must be drawn with a star prefix and the sell quantity without one,
        // both formatted by dealLargeQty as the view formats them.
        assertTrue(texts.toString(), texts.contains("*" + EsQuoteUtil.dealLargeQty(activity, bet.getBuyQty())));
        assertTrue(texts.toString(), texts.contains(EsQuoteUtil.dealLargeQty(activity, bet.getSellQty())));
    }

    @Test
    public void liveQuotesMoveTheNewestBarOfTimeShareAndDayLine() throws Exception {
        KLineActivity activity = open(SR);
        EsKLineMinView minView = activity.findViewById(R.id.es_kline_min_view);
        await("time-share bars", () -> minView.getItemCount() > 0);
        // The close as first seen; the next wait needs it to change, so that the change can only
        // come from a live update.
        double minuteClose = ((HisQuoteData) minView.getItem(minView.getItemCount() - 1)).getClosePrice();
        await("the time-share's newest minute following the live price", () -> {
            double close = ((HisQuoteData) minView.getItem(minView.getItemCount() - 1)).getClosePrice();
            // Exact equality with the last price in EsKLineData's bet data shows the newest minute
            // takes the live price as its close.
            return close != minuteClose && close == EsKLineData.getInstance().getBetData().getLastPrice();
        });

        ((LinearLayout) activity.findViewById(R.id.ll_kline_period_container)).getChildAt(1).performClick();
        EsKLineDayView dayView = activity.findViewById(R.id.es_kline_day_view);
        await("daily bars", () -> dayView.getItemCount() > 0);
        // Same check on the day line after switching to the second period tab.
        double dayClose = ((HisQuoteData) dayView.getItem(dayView.getItemCount() - 1)).getClosePrice();
        await("the newest day bar following the live price", () -> {
            double close = ((HisQuoteData) dayView.getItem(dayView.getItemCount() - 1)).getClosePrice();
            return close != dayClose && close == EsKLineData.getInstance().getBetData().getLastPrice();
        });
    }

    @Test
    public void dayPopupTitleShowsThePastDaysLastMinute() throws Exception {
        KLineActivity activity = open(SR);
        ((LinearLayout) activity.findViewById(R.id.ll_kline_period_container)).getChildAt(1).performClick();
        EsKLineDayView dayView = activity.findViewById(R.id.es_kline_day_view);
        await("daily bars", () -> dayView.getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // lays the shown chart out
        Canvas canvas = new Canvas(Bitmap.createBitmap(dayView.getWidth(), dayView.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawn once before the press, so the view has laid out its bars before the press
        // coordinates are applied.
        dayView.draw(canvas);
        // a long press at the right edge selects the newest bar and shows the 日内 button under it
        dayView.drawCross(true, dayView.getWidth() - 1, 10);
        // Drawn again after the press, so the private button bounds read next hold the button that
        // was just drawn.
        dayView.draw(canvas);
        float[] button = new float[4];
        String[] bounds = {"mButtonLeft", "mButtonRight", "mButtonTop", "mButtonBottom"};
        for (int i = 0; i < 4; i++) {
            Field field = EsKLineDayView.class.getDeclaredField(bounds[i]);
            field.setAccessible(true);
            button[i] = field.getFloat(dayView);
        }
        // A release at the centre of the button opens the intraday popup, which Robolectric
        // reports as the latest popup window.
        dayView.drawCross(false, (button[0] + button[1]) / 2, (button[2] + button[3]) / 2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        content.findViewById(R.id.es_kline_his_tick_last_day).performClick();  // the day before

        // The second newest day bar is the day before the one the popup first showed. Its first
        // eight characters give the yyyyMMdd prefix of that day's minute keys.
        String day = ((HisQuoteData) dayView.getItem(dayView.getItemCount() - 2)).getDateTimeStamp().substring(0, 8);
        Map.Entry<String, Double> last = null;  // the server's last minute of that day
        // Keeps overwriting last, so it ends on the final minute of that day in file order; last
        // stays null if the server has no minutes for the day.
        for (Map.Entry<String, Double> e : serverCloses("min", SR).entrySet()) {
            if (e.getKey().startsWith(day)) {
                last = e;
            }
        }
        String close = activity.getString(R.string.es_kline_his_tick_title_close_price,
                EsKLineData.getInstance().formatPrice(last.getValue()));
        TextView closeView = content.findViewById(R.id.es_kline_his_tick_title_last_price);
        // The popup loads the past day's minutes asynchronously, so the test waits for the close
        // line to show the expected text.
        await("the past day's minutes in the popup", () -> closeView.getText().toString().equals(close));
        EsKLineMinView popupChart = content.findViewById(R.id.es_kline_his_tick_view);
        HisQuoteData newest = (HisQuoteData) popupChart.getItem(popupChart.getItemCount() - 1);
        // The popup chart must end on the same minute that the file lists last for that day.
        assertEquals(last.getKey(), newest.getDateTimeStamp().substring(0, 12));
        assertEquals(activity.getString(R.string.es_kline_his_tick_title_ave_price,
                        EsKLineData.getInstance().formatPrice(newest.getAvgPrice())),
                ((TextView) content.findViewById(R.id.es_kline_his_tick_title_ave_price)).getText().toString());
        // The change is measured against the settle price of the bar before the popup's day. For
        // example, a last price of 101 and a settle of 100 give 1.0, which goes through
        // formatPercentage.
        double settle = ((HisQuoteData) dayView.getItem(dayView.getItemCount() - 3)).getSettlePrice();
        assertEquals(dayView.formatPercentage((last.getValue() - settle) / settle * 100),
                ((TextView) content.findViewById(R.id.es_kline_his_tick_title_change_per)).getText().toString());
    }

    /**
     * Walks the whole contract list, not SR only, so it needs at least two contracts to move
     * between.
     */
    @Test
    public void arrowsMoveThroughTheListAndWrap() throws Exception {
        List<Contract> list = EsQuoteListData.getInstance().getAllContract();
        assertTrue(list.size() >= 2);
        KLineActivity activity = open(list.get(0).getContractNo());
        activity.findViewById(R.id.es_kline_toolbar_right_arrow).performClick();
        // Idles the looper so the switch that the click posts has run before the contract and
        // title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.get(1), EsKLineData.getInstance().getContract());
        TextView title = activity.findViewById(R.id.es_kline_toolbar_title);
        assertEquals(list.get(1).getContractName(), title.getText().toString());

        // The first press goes back to index 0; the second wraps around to the last contract.
        activity.findViewById(R.id.es_kline_toolbar_left_arrow).performClick();
        activity.findViewById(R.id.es_kline_toolbar_left_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.get(list.size() - 1), EsKLineData.getInstance().getContract());
    }

    @Test
    public void contractWithoutDataShowsNoDataMessage() throws Exception {
        KLineActivity activity = open("ZCE|F|CF|2405");  // day bars only, no minutes for the time-share
        // Runs six seconds of main looper time with no polling, so delayed work the activity posts
        // within that span runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Hidden progress bar, the no-data toast and an empty time-share together show the load
        // has ended without minutes.
        assertEquals(View.GONE, activity.findViewById(R.id.es_kline_progressbar).getVisibility());
        assertEquals(activity.getString(R.string.es_kline_view_flipper_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((EsKLineMinView) activity.findViewById(R.id.es_kline_min_view)).getItemCount());
    }
}
