package com.example.myzce.ui.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.indicator.HisDataCalculate;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.zenbenia.data.bean.quote.HisQuoteData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Indicators of HisDataCalculate with their default parameters, against values worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class HisDataCalculateTest {

    @Before
    public void defaultParameters() {
        EsKLineData.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Bars whose high and low lie 1 above and below the close: the typical price is the close. */
    private static List<HisQuoteData> bars(double... closes) {
        List<HisQuoteData> bars = new ArrayList<>();
        for (double close : closes) {
            HisQuoteData bar = new HisQuoteData();
            bar.setOpenPrice(close);
            bar.setHighPrice(close + 1);
            bar.setLowPrice(close - 1);
            bar.setClosePrice(close);
            bars.add(bar);
        }
        return bars;
    }

    @Test
    public void maAveragesTheBarsSoFarThenTheLastPeriod() {
        KLineEntity[] entities = new KLineEntity[6];
        HisDataCalculate.calculateData(bars(1, 2, 3, 4, 5, 6), entities, "MA");
        // MA5: 1, (1+2)/2, ..., (1+..+5)/5 = 3, then (2+..+6)/5 = 4; MA10 at bar 5: (1+..+6)/6
        assertEquals(1.0, entities[0].getMAIndex().get(0), 1e-9);
        assertEquals(1.5, entities[1].getMAIndex().get(0), 1e-9);
        assertEquals(3.0, entities[4].getMAIndex().get(0), 1e-9);
        assertEquals(4.0, entities[5].getMAIndex().get(0), 1e-9);
        assertEquals(3.5, entities[5].getMAIndex().get(1), 1e-9);
        assertNull(entities[5].getMAIndex().get(3));  // period 0: no line
        assertFalse(entities[5].isMAValid());         // valid from the longest period, 20
    }

    @Test
    public void rsiSmoothsGainsAndLossesOverItsPeriod() {
        KLineEntity[] entities = new KLineEntity[9];
        HisDataCalculate.calculateData(bars(10, 11, 12, 11, 12, 13, 12, 13, 11), entities, "RSI");
        // RSI7 at bar 7: gains 5, losses 2 over the first seven changes -> 100 * 5 / (5 + 2)
        assertEquals(100.0 * 5 / 7, entities[7].getRSIIndex().get(0), 1e-9);
        // bar 8 falls by 2: gain (5/7 * 6 + 0) / 7 = 30/49, loss (2/7 * 6 + 2) / 7 = 26/49
        assertEquals(100.0 * 30 / 56, entities[8].getRSIIndex().get(0), 1e-9);
        assertNull(entities[6].getRSIIndex().get(0));
        assertFalse(entities[8].isRSIValid());  // the 14 and 21 bar lines have not started
    }

    @Test
    public void cciComparesTheTypicalPriceWithItsMeanDeviation() {
        double[] closes = new double[15];
        Arrays.fill(closes, 10);
        closes[13] = 24;
        KLineEntity[] entities = new KLineEntity[15];
        HisDataCalculate.calculateData(bars(closes), entities, "CCI");
        assertFalse(entities[12].isCCIValid());
        // CCI14 at bar 13: mean (13 * 10 + 24) / 14 = 11, mean deviation (13 * 1 + 13) / 14
        assertTrue(entities[13].isCCIValid());
        assertEquals((24 - 11) / (0.015 * 26 / 14), entities[13].getCCIIndex(), 1e-9);
        // bar 14: mean (12 * 10 + 24 + 10) / 14 = 11, mean deviation (13 * 1 + 13) / 14
        assertEquals((10 - 11) / (0.015 * 26 / 14), entities[14].getCCIIndex(), 1e-9);
    }

    @Test
    public void bollDeviationCoversTheLastNCloses() {
        EsKLineData.getInstance().saveKLineParam(RuntimeEnvironment.getApplication(), "BOLL",
                new ArrayList<>(Arrays.asList(new KLineParam("N", 3), new KLineParam("P", 2))));
        KLineEntity[] entities = new KLineEntity[4];
        HisDataCalculate.calculateData(bars(10, 12, 14, 16), entities, "BOLL");
        // bar 3: middle band the bar before's MA3, (10 + 12 + 14) / 3 = 12; deviation of 12, 14, 16
        double md = Math.sqrt((4 + 0 + 4) / 3.0);
        assertEquals(12 + 2 * md, entities[3].getBOLLIndex().get(0), 1e-9);
        assertEquals(12.0, entities[3].getBOLLIndex().get(1), 1e-9);
        assertEquals(12 - 2 * md, entities[3].getBOLLIndex().get(2), 1e-9);
    }

    @Test
    public void psyAverageStartsWithTheFirstPsyValue() {
        double[] closes = new double[13];
        Arrays.fill(closes, 10);
        KLineEntity[] entities = new KLineEntity[13];
        HisDataCalculate.calculateData(bars(closes), entities, "PSY");
        // PSY12 of bars that all close at their open: 100 from bar 12, where MA6 has only that value
        assertEquals(100.0, entities[12].getPSYIndex().get(0), 1e-9);
        assertEquals(100.0, entities[12].getPSYIndex().get(1), 1e-9);
    }

    @Test
    public void kdjWithAZeroWindowComputesNothing() {
        EsKLineData.getInstance().saveKLineParam(RuntimeEnvironment.getApplication(), "KDJ",
                new ArrayList<>(Arrays.asList(new KLineParam("N", 0), new KLineParam("M1", 3),
                        new KLineParam("M2", 3))));
        KLineEntity[] entities = new KLineEntity[3];
        HisDataCalculate.calculateData(bars(10, 11, 12), entities, "KDJ");
        assertNull(entities[2]);
    }

    @Test
    public void mtmAverageStartsWithTheFirstMomentum() {
        KLineEntity[] entities = new KLineEntity[8];
        HisDataCalculate.calculateData(bars(1, 2, 3, 4, 5, 6, 7, 8), entities, "MTM");
        // MTM6: 7 - 1 = 6 at bar 6 and 8 - 2 = 6 at bar 7; MTMMA6 averages only these
        assertEquals(6.0, entities[6].getMTMIndex().get(0), 1e-9);
        assertEquals(6.0, entities[6].getMTMIndex().get(1), 1e-9);
        assertEquals(6.0, entities[7].getMTMIndex().get(1), 1e-9);
    }
}
