/*
 * Runs the main screen's quote tab against a shared AppServer and QuoteServer and checks the
 * futures list, the option table and the history page with live pushed prices. The setup starts
 * the quote service once per process and waits until it is ready. It then clears the app's
 * singletons and the shared option data so each test begins as a fresh app, builds MainActivity
 * and selects its quote tab. The tests step time forward through run(), which idles the main
 * looper in small slices while real time passes so that pushes from other threads can arrive.
 * column() reads only the row views currently attached, so it sees what is on screen rather than
 * the whole adapter.
 */
package com.example.myzce.ui.fragment.quotetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.fragment.quotetab.optionquote.EsPutOptionListAdapter;
import com.example.myzce.ui.kline.KLineActivity;
import com.example.myzce.ui.kline.utils.EsOptionListData;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.EsSPHelper;
import com.google.android.material.tabs.TabLayout;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.QuoteBetData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;
import standin.quoteserver.QuoteServer;

/**
 * The quote tab of the main screen against the stand-in quote server (quote-data.txt: 29 ZCE futures
 * of ten commodities, among them CF2405, SR2405 and SR2409; the SR options of 2405 at 6000 and 6200
 * and of 2409 at 6200, 6300 and 6400) and the app server (data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class QuoteTabTest {
    /**
     * Guards EsDataApi.startUp so it runs at most once per process, even though the setup runs
     * before every test.
     */
    private static boolean started;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void servers() throws Exception {
        AppServer.startShared();
        QuoteServer.startShared();
    }

    @Before
    public void openQuoteTab() throws Exception {
        // Restarts event delivery before each test, ahead of checking the quote service.
        StartDriver.restartEventDelivery();
        // The check and the set of started happen under the class lock, so two setups cannot both
        // call startUp.
        synchronized (QuoteTabTest.class) {
            if (EsDataApi.init(null, "zce-app") == 0 && !started) {
                started = true;
                EsDataApi.startUp();
            }
        }
        // Polls for up to 15 seconds until init reports 1, failing the test if the service never
        // reaches that state.
        long end = System.currentTimeMillis() + 15_000;
        while (EsDataApi.init(null, "zce-app") != 1) {
            assertTrue("quote service not ready", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The app's singletons live as long as its process; each test starts as a new process.
        for (Class<?> factory : new Class<?>[]{FragmentFactory.class, QuoteFragmentFactory.class}) {
            // The private static mInstance of each factory is set to null by reflection, so the
            // next getInstance builds new fragments for this test.
            Field instance = factory.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the option data is shared too: a series picked by a test is undone, the first one current again
        EsOptionListData.getInstance().initData();
        // The setting is stored before the activity is built so the screen reads it when it is
        // created.
        EsSPHelper.setIsShowSingle(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.ctl_table)).getTabAt(2).select();
        // A condition that is already true still idles the looper once, letting the selection take
        // effect.
        run(() -> true);
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    private static boolean run(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds of real time and returns false, which the callers turn into a
        // failed assertTrue.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Moves the looper clock 20 ms and runs what is due, then the condition is tested
            // before sleeping, so a condition that already holds costs only one slice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real-time sleep lets quote threads deliver pushes that the next idle will
            // process.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Returns one text per attached child, so for a long list it holds only the rows on screen,
     * not every adapter item.
     */
    private static List<String> column(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static RecyclerView futures() {
        return QuoteFragmentFactory.getInstance().getQuoteFragment().getView().findViewById(R.id.rv_quote_list);
    }

    private void selectPage(int index) throws InterruptedException {
        // Uses the quote fragment's own TabLayout; in these tests page 1 is the option table and
        // page 2 the history page.
        QuoteFragment tab = FragmentFactory.getInstance().getHisQuoteFragment();
        ((TabLayout) tab.getView().findViewById(R.id.quote_tab)).getTabAt(index).select();
        run(() -> true);
    }

    @Test
    public void futuresListShowsServerContractsAndPushedPrices() throws Exception {
        final RecyclerView list = futures();
        assertTrue(run(() -> list.getChildCount() > 3));
        // the code table's futures by commodity and month, more than the screen holds
        assertEquals(29, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("苹果2405", "苹果2410", "苹果2501", "棉花2405"),
                column(list, R.id.es_item_quote_tv_name).subList(0, 4));
        // the visible rows are subscribed; each push redraws its row with the moving last price
        assertTrue(run(() -> !column(list, R.id.es_item_quote_tv_last).contains("--")));
        // Takes row 1's price once every visible row has one, waits for a push to change it, then
        // parses it to show the new text is a number.
        final String first = column(list, R.id.es_item_quote_tv_last).get(1);
        assertTrue(run(() -> !column(list, R.id.es_item_quote_tv_last).get(1).equals(first)));
        Double.parseDouble(column(list, R.id.es_item_quote_tv_last).get(1));
    }

    @Test
    public void headerTogglesChangeAndVolumeColumns() throws Exception {
        final RecyclerView list = futures();
        assertTrue(run(() -> list.getChildCount() > 0
                && !column(list, R.id.es_item_quote_tv_change).contains("--")));
        View root = QuoteFragmentFactory.getInstance().getQuoteFragment().getView();
        TextView label = root.findViewById(R.id.es_quote_header_single_tv_change);
        assertEquals(main.getString(R.string.es_quote_price_change), label.getText().toString());
        // Before the toggle the change column shows plain amounts; after it, every value checked
        // ends with a percent sign and the header label changes.
        assertTrue(!column(list, R.id.es_item_quote_tv_change).get(0).endsWith("%"));

        root.findViewById(R.id.es_quote_header_single_rl_up_and_down).performClick();
        assertTrue(run(() -> column(list, R.id.es_item_quote_tv_change).get(0).endsWith("%")));
        assertEquals(main.getString(R.string.es_quote_price_amount_increase), label.getText().toString());

        // The qty column of row 0 must change text when the hold/turnover toggle is clicked, and
        // its header must then show the inventory label.
        String volume = column(list, R.id.es_item_quote_tv_qty).get(0);
        root.findViewById(R.id.es_quote_header_single_rl_hold_turnover).performClick();
        assertTrue(run(() -> !column(list, R.id.es_item_quote_tv_qty).get(0).equals(volume)));
        assertEquals(main.getString(R.string.es_quote_qty_inventory),
                ((TextView) root.findViewById(R.id.es_quote_header_single_tv_turnover)).getText().toString());
    }

    @Test
    public void optionTableShowsStrikesWithCallsAndPuts() throws Exception {
        selectPage(1);
        View root = QuoteFragmentFactory.getInstance().getOptionFragment().getView();
        final RecyclerView strikes = root.findViewById(R.id.es_fragment_option_rv_exercise_price);
        final RecyclerView calls = root.findViewById(R.id.es_rv_option_list);
        final RecyclerView puts = root.findViewById(R.id.es_fragment_option_rv_option_weakness_list);
        // The 2405 series is current after the reset in setup, so the strike list holds its two
        // strikes.
        assertTrue(run(() -> strikes.getChildCount() == 2));
        assertEquals(Arrays.asList("6000", "6200"), column(strikes, R.id.es_item_strike_price_tv_strike_price));
        assertEquals("2405", ((TextView) root.findViewById(R.id.es_fragment_option_tv_contract_no)).getText().toString());
        // rows fill in from the subscribed calls and puts and the underlying SR2405
        assertTrue(run(() -> calls.getChildCount() == 2 && puts.getChildCount() == 2
                && !column(calls, R.id.es_item_list_option_tv_last_price).contains("")
                && !column(puts, R.id.es_item_weakness_list_option_tv_last_price).contains("")));
        // Pair 1 is the second strike; its call and put deltas, computed as the adapters do, must
        // match row 1 of each table.
        OptionContractPair pair = EsOptionListData.getInstance().getAllOptionContract().get(1);
        assertEquals(new QuoteBetData(pair.getContract1()).getDeltaString(), column(calls, R.id.es_item_list_option_tv_delta).get(1));
        assertEquals(new QuoteBetData(pair.getContract2()).getDeltaString(), column(puts, R.id.es_item_weakness_list_option_tv_delta).get(1));
        assertNotEquals("", ((TextView) root.findViewById(R.id.es_tv_option_bet_lastPrice)).getText().toString());
    }

    @Test
    public void optionTableOpensWithCallsMirroringPuts() throws Exception {
        selectPage(1);
        View root = QuoteFragmentFactory.getInstance().getOptionFragment().getView();
        HorizontalScrollView calls = root.findViewById(R.id.es_fragment_option_hsv_buy);
        HorizontalScrollView puts = root.findViewById(R.id.es_fragment_option_hsv_sell);
        // The widest scroll the put table allows: its content width minus its own width, e.g. 600
        // wide content in a 360 wide view gives 240.
        int range = puts.getChildAt(0).getWidth() - puts.getWidth();
        assertTrue(range > 0);
        // the call table starts at its end, so its last price sits next to the strikes as the puts' does
        assertTrue(run(() -> calls.getScrollX() == range));
        assertEquals(0, puts.getScrollX());
    }

    @Test
    public void tappingRowsOpensKLineScreenWithTypeAndPosition() throws Exception {
        final RecyclerView list = futures();
        assertTrue(run(() -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(KLineActivity.class.getName(), opened.getComponent().getClassName());
        // A futures row opens the K-line screen with list type 0 and the row's position.
        assertEquals(0, opened.getIntExtra(KLineActivity.KEY_INTENT_LIST_TYPE, -1));
        assertEquals(1, opened.getIntExtra(KLineActivity.KEY_INTENT_LIST_POSITION, -1));

        selectPage(1);
        final RecyclerView puts = QuoteFragmentFactory.getInstance().getOptionFragment().getView()
                .findViewById(R.id.es_fragment_option_rv_option_weakness_list);
        assertTrue(run(() -> puts.getChildCount() == 2));
        puts.getChildAt(1).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        // A put row opens it with list type 4 and, for row 1, position 1.
        assertEquals(4, opened.getIntExtra(KLineActivity.KEY_INTENT_LIST_TYPE, -1));
        assertEquals(1, opened.getIntExtra(KLineActivity.KEY_INTENT_LIST_POSITION, -1));
    }

    @Test
    public void commodityJumpScrollsItsRowsToTheTopAndTheShownRowsKeepMoving() throws Exception {
        final RecyclerView list = futures();
        final RecyclerView selector = QuoteFragmentFactory.getInstance().getQuoteFragment().getView()
                .findViewById(R.id.es_rv_quote_commodity_select);
        // Waits for all ten commodities in the selector and for prices in the visible rows, so the
        // snapshot taken later holds pushed values.
        assertTrue(run(() -> selector.getChildCount() == 10 && list.getChildCount() > 0
                && !column(list, R.id.es_item_quote_tv_last).contains("--")));
        assertEquals("甲醇", ((TextView) selector.getChildAt(3).findViewById(R.id.tv_commodity_name)).getText().toString());
        // Clicks the fourth commodity, the one named in the assertion above.
        selector.getChildAt(3).performClick();
        // 甲醇2405 (row 9) at the top, rows below the first screen (PTA from row 22) in view
        assertTrue(run(() -> column(list, R.id.es_item_quote_tv_name).get(0).equals("甲醇2405")));
        // After the jump, rows that lay below the first screen are attached as well.
        assertTrue(column(list, R.id.es_item_quote_tv_name).contains("PTA2405"));
        // every row shown, those never shown before among them, gets moving prices again
        final List<String> before = column(list, R.id.es_item_quote_tv_last);
        final Set<Integer> moved = new HashSet<>();
        // Collects the index of every attached row whose price has changed from the snapshot to a
        // real value, and stops once every index in the snapshot has moved.
        assertTrue(run(() -> {
            List<String> now = column(list, R.id.es_item_quote_tv_last);
            for (int i = 0; i < now.size(); i++) {
                if (!now.get(i).equals(before.get(i)) && !now.get(i).equals("--")) {
                    moved.add(i);
                }
            }
            return moved.size() == before.size();
        }));
    }

    /** Opens the option page's series popup from its one commodity, once the table is in. */
    private ListView seriesPopup(View root) throws InterruptedException {
        final RecyclerView strikes = root.findViewById(R.id.es_fragment_option_rv_exercise_price);
        final RecyclerView commodities = root.findViewById(R.id.es_rv_quote_commodity_select);
        // Waits until the option table shows its two strikes and the selector its one commodity
        // before clicking that commodity.
        assertTrue(run(() -> strikes.getChildCount() == 2 && commodities.getChildCount() == 1));
        commodities.getChildAt(0).performClick();
        // The popup is taken from StartDriver's most recent one, and its list view holds the
        // series.
        return StartDriver.latestPopup().getContentView().findViewById(R.id.es_lsvMore);
    }

    @Test
    public void seriesPopupSwitchesTheOptionTableToTheSecondSeries() throws Exception {
        selectPage(1);
        View root = QuoteFragmentFactory.getInstance().getOptionFragment().getView();
        final RecyclerView strikes = root.findViewById(R.id.es_fragment_option_rv_exercise_price);
        final RecyclerView calls = root.findViewById(R.id.es_rv_option_list);
        final RecyclerView puts = root.findViewById(R.id.es_fragment_option_rv_option_weakness_list);
        ListView series = seriesPopup(root);
        assertEquals(2, series.getCount());
        assertEquals(Arrays.asList("2405", "2409"), Arrays.asList(series.getItemAtPosition(0), series.getItemAtPosition(1)));
        // Clicks the second series through the list's item-click path with position 1 and id 1.
        series.performItemClick(series.getAdapter().getView(1, null, series), 1, 1);
        // the lists are bound again after the switch
        assertTrue(run(() -> column(strikes, R.id.es_item_strike_price_tv_strike_price)
                .equals(Arrays.asList("6200", "6300", "6400"))));
        assertEquals("2409", ((TextView) root.findViewById(R.id.es_fragment_option_tv_contract_no)).getText().toString());
        // the new series' calls and puts are subscribed and fill in
        assertTrue(run(() -> calls.getChildCount() == 3 && puts.getChildCount() == 3
                && !column(calls, R.id.es_item_list_option_tv_last_price).contains("")
                && !column(puts, R.id.es_item_weakness_list_option_tv_last_price).contains("")));
    }

    @Test
    public void closingTheScreenRightAfterASeriesPickIsNoCrash() throws Exception {
        selectPage(1);
        View root = QuoteFragmentFactory.getInstance().getOptionFragment().getView();
        ListView series = seriesPopup(root);
        series.performItemClick(series.getAdapter().getView(1, null, series), 1, 1);
        // the screen closes before the restore of the pick is due, half a second later
        controller.pause().stop().destroy();
        // Idles a full second, past the half-second delay, so the pending restore runs with the
        // screen gone; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void putTableTakesASeriesOfOneStrike() {
        OptionContractPair pair = new OptionContractPair();
        pair.setStrikePrice("5400");
        // Passes a list of a single pair with only a strike set; the test passes if setPairs does
        // not throw.
        new EsPutOptionListAdapter(RuntimeEnvironment.getApplication()).setPairs(Arrays.asList(pair));
    }

    @Test
    public void historyPageListsAppServerCommodities() throws Exception {
        selectPage(2);
        final RecyclerView selector = QuoteFragmentFactory.getInstance().getDailyHisFragment().getView()
                .findViewById(R.id.es_rv_quote_commodity_select);
        // The history page lists five entries from the app server.
        assertTrue(run(() -> selector.getChildCount() == 5));
        assertEquals(Arrays.asList("总量", "白糖", "棉花", "PTA", "甲醇"), column(selector, R.id.tv_commodity_name));
    }
}
