/*
 * Runs SearchActivity against the shared app server and reads the results back through the list
 * adapter. open builds the activity with an optional search-type extra, and type sets the search
 * box text, which is what starts a search. rows renders every adapter row to read its text.
 * waitForRows and animate keep the main looper turning until results arrive or the refresh layout
 * settles. Pages hold 20 rows, so a word with 21 hits tests paging. The tests cover full-text and
 * category search, answers to an older word that arrive late, Enter, the history tags and the
 * no-result view.
 */
package com.example.myzce.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.app.AppConstant;
import com.example.myzce.library.search.TagFlowLayout;
import com.example.myzce.ui.web.WebNavigationActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;

/**
 * Search against the app server stand-in (its data.json: messages, videos, search entries).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /** Full-text hits for "期货" a guest may see: two messages, then two videos. */
    private static final List<String> FUTURES = Arrays.asList("期货市场年度回顾", "PTA 期货入门视频", "白糖期货入门", "棉花期货交割流程");

    @BeforeClass
    public static void server() {
        // Runs once for the class; every test here uses the same server and data.
        StartDriver.prepare();
        AppServer.startShared();
    }

    private static SearchActivity open(String type) {
        Intent intent = new Intent(StartDriver.app(), SearchActivity.class);
        // Without a type the intent carries no extra, which searchWithoutTypeSearchesFullText
        // relies on.
        if (type != null) {
            intent.putExtra(SearchActivity.SEARCHTYPE, type);
        }
        // setup takes the activity through create, start and resume, and the idle then lets the
        // first posted work run.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        StartDriver.idle();
        return activity;
    }

    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    }

    /**
     * Reads every adapter item rather than the visible children, so the count does not depend on
     * layout or scrolling; each row is built fresh with no recycled view.
     */
    private static List<String> rows(SearchActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.search_text)).getText().toString());
        }
        return out;
    }

    private static List<String> waitForRows(SearchActivity activity, int count) throws Exception {
        // The wait's result is ignored; the caller's assertion on the returned rows reports any
        // shortfall.
        StartDriver.waitFor(() -> rows(activity).size() >= count, 10000);
        return rows(activity);
    }

    /** Runs the main looper with its clock moving (the refresh layout animates) until the condition holds. */
    private static boolean animate(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: each moves the looper clock 50 ms, for about 10 s of animation time
        // in all, and sleeps 20 ms so answers handled on other threads can arrive.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void fullTextListsResultsAndLoadsNextPage() throws Exception {
        SearchActivity activity = open("0");
        type(activity, "期货");
        assertEquals(FUTURES, waitForRows(activity, 4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_list_view).getVisibility());

        // Pulling up asks for page 2; the server has no more hits, so the rows stay.
        SmartRefreshLayout refresh = activity.findViewById(R.id.search_list_view);
        // (The layout may already have asked on its own once the short list reached its end.)
        assertTrue(animate(() -> refresh.getState() == RefreshState.None));
        // Returns true only if a load-more actually started; the next wait lets it run to
        // completion.
        assertTrue(refresh.autoLoadMore());
        assertTrue(animate(() -> refresh.getState() == RefreshState.None));
        assertEquals(FUTURES, rows(activity));
        assertTrue(activity.findViewById(R.id.no_search_res).getVisibility() != View.VISIBLE);

        // a word with more hits (21) than a page (20): pulling up adds the second page
        type(activity, "会员服务通知");
        // Fills the first page of 20, and the layout must settle before a second load-more is
        // accepted; the last hit then adds row 21.
        waitForRows(activity, 20);
        assertTrue(animate(() -> refresh.getState() == RefreshState.None));
        refresh.autoLoadMore();
        assertTrue(animate(() -> rows(activity).size() == 21));
    }

    @Test
    public void quickTypingListsOnlyTheHitsOfTheLastWord() throws Exception {
        SearchActivity activity = open("0");
        // both words are asked for before either answer is in
        type(activity, "会员服务通知");
        // The second word replaces the first before either answer is back, so only its four hits
        // may be listed.
        type(activity, "期货");
        assertTrue(StartDriver.waitFor(() -> rows(activity).equals(FUTURES), 10000));
        // For 1000 ms no late rows for the first word may be added on top; the expected result of
        // this wait is false.
        assertFalse(StartDriver.waitFor(() -> rows(activity).size() > FUTURES.size(), 1000));
    }

    @Test
    public void enterSearchesTheWordAgainFromItsFirstPage() throws Exception {
        SearchActivity activity = open("0");
        type(activity, "会员服务通知");
        waitForRows(activity, 20);
        SmartRefreshLayout refresh = activity.findViewById(R.id.search_list_view);
        assertTrue(animate(() -> refresh.getState() == RefreshState.None));
        refresh.autoLoadMore();
        assertTrue(animate(() -> rows(activity).size() == 21));

        // After a second page (21 rows), Enter runs the same word again, so the list shrinks back
        // to the first page's 20 rows instead of growing.
        activity.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(StartDriver.waitFor(() -> rows(activity).size() == 20, 10000));
    }

    @Test
    public void categorySearchListsEntriesOfThatType() throws Exception {
        // Type "1" searches the category entries, where exactly one entry matches this word.
        SearchActivity activity = open("1");
        type(activity, "白糖");
        assertEquals(Arrays.asList("白糖期货合约"), waitForRows(activity, 1));
    }

    @Test
    public void searchWithoutTypeSearchesFullText() throws Exception {
        // No type gives the same four hits as type "0".
        SearchActivity activity = open(null);
        type(activity, "期货");
        assertEquals(FUTURES, waitForRows(activity, 4));
    }

    @Test
    public void tappedResultOpensPageAndWordJoinsHistory() throws Exception {
        SearchActivity activity = open("1");
        type(activity, "规则");
        waitForRows(activity, 1);
        ListView list = activity.findViewById(R.id.listView);
        // Clicking the first row opens the web screen with the entry's URL, built on BaseUrl.
        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppConstant.BaseUrl + "/rules", opened.getStringExtra(WebNavigationActivity.KEY_INTENT_URL_TYPE));

        // Clearing the word brings back the history; each tag is a TextView child of the flow
        // layout.
        type(activity, "");
        TagFlowLayout tags = activity.findViewById(R.id.flow);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertTrue(words.toString(), words.contains("规则"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.his_flow_rl).getVisibility());
    }

    @Test
    public void wordWithoutMatchShowsNoResultView() throws Exception {
        SearchActivity activity = open("0");
        type(activity, "不存在的词");
        // A word with no hits shows the no-result view and leaves the list empty.
        assertTrue(StartDriver.waitFor(() -> activity.findViewById(R.id.no_search_res).getVisibility() == View.VISIBLE, 10000));
        assertTrue(rows(activity).isEmpty());
    }
}
