package com.example.myzce.ui.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.indicator.HisDataCalculate;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.zenbenia.data.bean.quote.HisQuoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sub-pane indicators computed by HisDataCalculate against TA-Lib run on the same bars. */
@RunWith(RobolectricTestRunner.class)
public class HisDataCalculateTest {

    @Test
    public void rsiAndCciMatchTaLib() {
        EsKLineData.getInstance().init(RuntimeEnvironment.getApplication());
        int n = 60;
        double[] high = new double[n], low = new double[n], close = new double[n];
        List<HisQuoteData> bars = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            close[i] = 5000 + 80 * Math.sin(i / 5.0) + 3 * i;
            high[i] = close[i] + 10 + i % 7;
            low[i] = close[i] - 12 - i % 5;
            HisQuoteData bar = new HisQuoteData();
            bar.setClosePrice(close[i]);
            bar.setHighPrice(high[i]);
            bar.setLowPrice(low[i]);
            bar.setOpenPrice(close[i] - 4);
            bars.add(bar);
        }
        KLineEntity[] entities = new KLineEntity[n];
        HisDataCalculate.calculateData(bars, entities, "RSI");
        HisDataCalculate.calculateData(bars, entities, "CCI");

        Core core = new Core();
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        double[] out = new double[n];
        int[] rsiPeriods = {7, 14, 21};  // the default RSI parameters
        for (int line = 0; line < 3; line++) {
            core.rsi(0, n - 1, close, rsiPeriods[line], begin, length, out);
            for (int i = begin.value; i < n; i++) {
                assertEquals("RSI" + line + " bar " + i, out[i - begin.value],
                        entities[i].getRSIIndex().get(line), 1e-9);
            }
        }
        assertTrue(entities[21].isRSIValid());

        core.cci(0, n - 1, high, low, close, 14, begin, length, out);
        for (int i = 0; i < n; i++) {
            assertEquals("CCI valid " + i, i >= begin.value, entities[i].isCCIValid());
            if (i >= begin.value) {
                assertEquals("CCI bar " + i, out[i - begin.value], entities[i].getCCIIndex(), 1e-9);
            }
        }
    }
}
