/*
 * Starts the data layer if needed and polls init, which gives 1 once ready, for up to 500 rounds
 * of 20 ms. It picks the ZCE plate under CHN in the quote list, finds SR2405's position there and
 * opens KLineActivity at it. An F10Content parsed from JSON is then posted through F10Cache, and
 * the K-line data's 16-entry list must hold the name, unit and exchange at positions 0, 1 and 15.
 */
package com.zenbenia.quote.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteListData;
import com.example.myzce.ui.kline.KLineActivity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.utils.EsSPHelper;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.F10Content;
import com.zenbenia.data.bean.quote.Plate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.quoteserver.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class F10CacheTest {

    @BeforeClass
    public static void startServer() throws Exception {
        QuoteServer.startShared();
    }

    @Test
    public void postedF10ContentReachesTheKLineData() throws Exception {
        EsSPHelper.init(RuntimeEnvironment.getApplication());
        EsKLineData.getInstance().setSelectedPeriodIndex(0);
        if (EsDataApi.init(RuntimeEnvironment.getApplication(), "zce-app") != 1) {
            // Start-up runs on its own thread so this thread can poll init.
            new Thread(EsDataApi::startUp).start();
        }
        for (int i = 0; i < 500 && EsDataApi.init(RuntimeEnvironment.getApplication(), "zce-app") != 1; i++) {
            Thread.sleep(20);
        }
        Plate plate = new Plate();
        plate.setParentPlateNo("CHN");
        plate.setPlateNo("ZCE");
        // The plate decides the contract list, and the position found in it is the one the
        // activity is opened at.
        EsQuoteListData.getInstance().setPlate(plate);
        int position = EsQuoteListData.getInstance().getAllContract().indexOf(EsDataApi.getContract("ZCE|F|SR|2405"));
        assertTrue(position >= 0);
        ActivityController<KLineActivity> controller = Robolectric.buildActivity(KLineActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                KLineActivity.class).putExtra(KLineActivity.KEY_INTENT_LIST_TYPE, 0)
                .putExtra(KLineActivity.KEY_INTENT_LIST_POSITION, position)).create().start().resume();

        // SupportNonPublicField lets fastjson fill fields that have no public setter.
        F10Content content = JSON.parseObject("{\"newsTradeCommodityName\":\"白糖\",\"newsUnit\":\"10吨/手\","
                + "\"newsExchange\":\"myzce 交易所\"}", F10Content.class, Feature.SupportNonPublicField);
        // The assertions follow with no wait, so the posted content must reach the K-line data
        // before this call returns.
        F10Cache.postF10Event(content);

        assertEquals(16, EsKLineData.getInstance().getQtyContractData().size());
        assertEquals("白糖", EsKLineData.getInstance().getQtyContractData().get(0));
        assertEquals("10吨/手", EsKLineData.getInstance().getQtyContractData().get(1));
        assertEquals("myzce 交易所", EsKLineData.getInstance().getQtyContractData().get(15));
        controller.pause().stop().destroy();
    }
}
