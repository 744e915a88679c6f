/*
 * Builds the drawer for an indicator name and gives it the shared colour set and text size. Each
 * recognised name maps to one drawer class; SAR, MACD and CJL also take the Context in their
 * constructors. An unrecognised name leaves draw null, skips styling and returns null, so callers
 * must check the result.
 */
package com.example.myzce.ui.kline.draw;

import android.content.Context;

import com.example.myzce.R;

import skin.support.content.res.SkinCompatResources;

public class DrawFactory {

    public static IKLineDraw createDraw(Context context, String indexName) {

        IKLineDraw draw = null;
        // Switching on a String calls hashCode, so a null indexName throws NullPointerException
        // instead of returning null. Names are matched case-sensitively.
        switch (indexName) {
            case "MA":
                draw = new MADraw();
                break;
            case "BOLL":
                draw = new BOLLDraw();
                break;
            case "SAR":
                draw = new SARDraw(context);
                break;
            case "MACD":
                draw = new MACDDraw(context);
                break;
            case "CCI":
                draw = new CCIDraw();
                break;
            case "KDJ":
                draw = new KDJDraw();
                break;
            case "RSI":
                draw = new RSIDraw();
                break;
            case "WR":
                draw = new WRDraw();
                break;
            case "TRIX":
                draw = new TRIXDraw();
                break;
            case "BBI":
                draw = new BBIDraw();
                break;
            case "MTM":
                draw = new MTMDraw();
                break;
            case "EMA":
                draw = new EMADraw();
                break;
            case "BIAS":
                draw = new BIASDraw();
                break;
            case "PSY":
                draw = new PSYDraw();
                break;
            case "CJL":
                draw = new CJLDraw(context);
                break;
        }
        if (draw != null) {
            setDrawStyle(context, draw);
        }

        return draw;
    }

    /**
     * The five colours go to the drawer's paints in the order min, mid, max, fourth, fifth.
     * Single-line drawers such as CCI use only the first, while EMA picks a paint by line index.
     */
    private static void setDrawStyle(Context context, IKLineDraw draw) {
        draw.setMinColor(SkinCompatResources.getColor(context, R.color.es_klineMaMin));
        draw.setMidColor(SkinCompatResources.getColor(context, R.color.es_klineMaMid));
        draw.setMaxColor(SkinCompatResources.getColor(context, R.color.es_klineMaMax));
        draw.setFourthColor(SkinCompatResources.getColor(context, R.color.es_klineMaFourth));
        draw.setFifthColor(SkinCompatResources.getColor(context, R.color.es_klineMaFifth));
        draw.setTextSize(context.getResources().getDimension(R.dimen.x34));
    }
}
