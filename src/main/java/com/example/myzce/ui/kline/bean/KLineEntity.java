/*
 * Holds the computed technical-indicator values for one K-line candle, split into main-chart
 * indicators (MA, EMA, BOLL, SAR, BBI) and sub-chart indicators (CCI, MACD, RSI, KDJ, WR, BIAS,
 * TRIX, MTM, PSY). Each indicator pairs a value with a boolean valid flag. The value is a scalar
 * double, an int-keyed SparseArray or a positional ArrayList. The draw classes fetch one entity
 * per chart position from the view and check the flag before reading the value, so whoever fills
 * an entity must set both the value and its flag. Getters and setters pass references straight
 * through, with no copying or checks.
 */
package com.example.myzce.ui.kline.bean;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Every valid flag starts false. A new entity therefore draws nothing for any indicator until its
 * flag is set; for example, BBIDraw skips a segment when either neighbouring entity has isBBIValid
 * false.
 */
public class KLineEntity
{
    // K 线主图部分
    private SparseArray<Double> MAIndex = new SparseArray<>(); // 主图 MA 指标的值
    private boolean isMAValid = false;                         // MA 指标是否有效
    private SparseArray<Double> EMAIndex = new SparseArray<>();// 主图 EMA 指标的值
    private boolean isEMAValid = false;                        // EMA 指标是否有效
    /**
     * BOLLDraw reads position 0 as UP, 1 as MB and 2 as DN. It also runs Collections.max and
     * Collections.min over the whole list, and those throw on an empty list, so all three entries
     * must be present before the entity is drawn.
     */
    private ArrayList<Double> BOLLIndex = new ArrayList<>();   // 主图 BOLL 指标的值
    private boolean isBOLLValid = false;                       // BOLL 指标是否有效
    /**
     * Scalar indicators are primitive doubles that default to 0.0, so only the flag tells an unset
     * value apart from a real zero.
     */
    private double SARIndex;                                   // 主图 SAR 指标的值
    private boolean isSARValid = false;                        // SAR 指标是否有效
    /**
     * When its flag is set, BBIDraw widens the price range with this value by comparing it against
     * the candle's high and low.
     */
    private double BBIIndex;                                   // 主图 BBI 指标的值
    private boolean isBBIValid = false;                        // BBI 指标是否有效

    // K 线副图部分
    private double CCIIndex;                                   // 副图 CCI 指标的值
    private boolean isCCIValid = false;                        // CCI 指标是否有效
    /**
     * Positional list like BOLLIndex; no layout for MACD is read in this code.
     */
    private ArrayList<Double> MACDIndex = new ArrayList<>();   // 副图 MACD 指标的值
    private boolean isMACDValid = false;                       // MACD 指标是否有效
    /**
     * Keyed the same way as MAIndex and EMAIndex. The RSI_*_NO constants below are the ints 0, 1
     * and 2.
     */
    private SparseArray<Double> RSIIndex = new SparseArray<>();// 副图 RSI 指标的值
    private boolean isRSIValid = false;                        // RSI 指标是否有效

    private ArrayList<Double> KDJIndex = new ArrayList<>();   // 副图 KDJ 指标的值
    private boolean isKDJValid = false;                       // KDJ 指标是否有效
    private double WRIndex;                                   // 副图 WR 指标的值
    private boolean isWRValid = false;                        // WR 指标是否有效
    /**
     * BIASDraw reads positions 0, 1 and 2 as three separate lines, so at least three entries are
     * needed once the flag is set.
     */
    private ArrayList<Double> BIASIndex = new ArrayList<>();  // 副图 BIAS 指标的值
    private boolean isBIASValid = false;                      // BIAS 指标是否有效
    private ArrayList<Double> TRIXIndex = new ArrayList<>();  // 副图 TRIX 指标的值
    private boolean isTRIXValid = false;                      // TRIX 指标是否有效
    private ArrayList<Double> MTMIndex = new ArrayList<>();   // 副图 MTM 指标的值
    private boolean isMTMValid = false;                       // MTM 指标是否有效
    private ArrayList<Double> PSYIndex = new ArrayList<>();   // 副图 PSY 指标的值
    private boolean isPSYValid = false;                       // PSY 指标是否有效

    /**
     * Plain int constants with the values 0, 1 and 2; they do not index anything in this class.
     */
    public static final int RSI_MIN_NO = 0;
    public static final int RSI_MID_NO = 1;
    public static final int RSI_MAX_NO = 2;

    /**
     * Returns the stored collection itself, so a caller that edits it changes this entity's data
     * directly.
     */
    public SparseArray<Double> getMAIndex()
    {
        return MAIndex;
    }

    /**
     * Stores the caller's reference. Passing null replaces the default empty collection, and any
     * drawer that later reads the collection would then fail.
     */
    public void setMAIndex(SparseArray<Double> MAIndex)
    {
        this.MAIndex = MAIndex;
    }

    public boolean isMAValid()
    {
        return isMAValid;
    }

    /**
     * Only flips the flag; it does not check that MAIndex actually holds data.
     */
    public void setMAValid(boolean MAValid)
    {
        isMAValid = MAValid;
    }

    public SparseArray<Double> getEMAIndex()
    {
        return EMAIndex;
    }

    public void setEMAIndex(SparseArray<Double> EMAIndex)
    {
        this.EMAIndex = EMAIndex;
    }

    public boolean isEMAValid()
    {
        return isEMAValid;
    }

    public void setEMAValid(boolean EMAValid)
    {
        isEMAValid = EMAValid;
    }

    /**
     * BOLLDraw reads the returned list at positions 0 to 2 without a size check.
     */
    public ArrayList<Double> getBOLLIndex()
    {
        return BOLLIndex;
    }

    public void setBOLLIndex(ArrayList<Double> BOLLIndex)
    {
        this.BOLLIndex = BOLLIndex;
    }

    public boolean isBOLLValid()
    {
        return isBOLLValid;
    }

    public void setBOLLValid(boolean BOLLValid)
    {
        isBOLLValid = BOLLValid;
    }

    /**
     * Returns 0.0 when nothing was set; callers should consult isSARValid first.
     */
    public double getSARIndex()
    {
        return SARIndex;
    }

    public void setSARIndex(double SARIndex)
    {
        this.SARIndex = SARIndex;
    }

    public boolean isSARValid()
    {
        return isSARValid;
    }

    public void setSARValid(boolean SARValid)
    {
        isSARValid = SARValid;
    }

    public double getBBIIndex()
    {
        return BBIIndex;
    }

    public void setBBIIndex(double BBIIndex)
    {
        this.BBIIndex = BBIIndex;
    }

    public boolean isBBIValid()
    {
        return isBBIValid;
    }

    public void setBBIValid(boolean BBIValid)
    {
        isBBIValid = BBIValid;
    }

    public double getCCIIndex()
    {
        return CCIIndex;
    }

    public void setCCIIndex(double CCIIndex)
    {
        this.CCIIndex = CCIIndex;
    }

    public boolean isCCIValid()
    {
        return isCCIValid;
    }

    public void setCCIValid(boolean CCIValid)
    {
        isCCIValid = CCIValid;
    }

    public ArrayList<Double> getMACDIndex()
    {
        return MACDIndex;
    }

    public void setMACDIndex(ArrayList<Double> MACDIndex)
    {
        this.MACDIndex = MACDIndex;
    }

    public boolean isMACDValid()
    {
        return isMACDValid;
    }

    public void setMACDValid(boolean MACDValid)
    {
        isMACDValid = MACDValid;
    }

    /**
     * The matching setter is named setRSI, not setRSIIndex.
     */
    public SparseArray<Double> getRSIIndex()
    {
        return RSIIndex;
    }

    /**
     * Breaks the setXxxIndex naming pattern used elsewhere; code that looks up setters by name
     * must use setRSI.
     */
    public void setRSI(SparseArray<Double> RSIIndex)
    {
        this.RSIIndex = RSIIndex;
    }

    public boolean isRSIValid()
    {
        return isRSIValid;
    }

    public void setRSIValid(boolean RSIValid)
    {
        isRSIValid = RSIValid;
    }

    public ArrayList<Double> getKDJIndex()
    {
        return KDJIndex;
    }

    public void setKDJIndex(ArrayList<Double> KDJIndex)
    {
        this.KDJIndex = KDJIndex;
    }

    public boolean isKDJValid()
    {
        return isKDJValid;
    }

    public void setKDJValid(boolean KDJValid)
    {
        isKDJValid = KDJValid;
    }

    /**
     * A scalar like SAR and BBI, so it is 0.0 until set.
     */
    public double getWRIndex()
    {
        return WRIndex;
    }

    public void setWRIndex(double WRIndex)
    {
        this.WRIndex = WRIndex;
    }

    public boolean isWRValid()
    {
        return isWRValid;
    }

    public void setWRValid(boolean WRValid)
    {
        isWRValid = WRValid;
    }

    /**
     * Returns the live list that BIASDraw passes to Collections.max and Collections.min for the
     * sub-chart range.
     */
    public ArrayList<Double> getBIASIndex()
    {
        return BIASIndex;
    }

    public void setBIASIndex(ArrayList<Double> BIASIndex)
    {
        this.BIASIndex = BIASIndex;
    }

    public boolean isBIASValid()
    {
        return isBIASValid;
    }

    public void setBIASValid(boolean BIASValid)
    {
        isBIASValid = BIASValid;
    }

    public ArrayList<Double> getTRIXIndex()
    {
        return TRIXIndex;
    }

    public void setTRIXIndex(ArrayList<Double> TRIXIndex)
    {
        this.TRIXIndex = TRIXIndex;
    }

    public boolean isTRIXValid()
    {
        return isTRIXValid;
    }

    public void setTRIXValid(boolean TRIXValid)
    {
        isTRIXValid = TRIXValid;
    }

    public ArrayList<Double> getMTMIndex()
    {
        return MTMIndex;
    }

    public void setMTMIndex(ArrayList<Double> MTMIndex)
    {
        this.MTMIndex = MTMIndex;
    }

    public boolean isMTMValid()
    {
        return isMTMValid;
    }

    public void setMTMValid(boolean MTMValid)
    {
        isMTMValid = MTMValid;
    }

    public ArrayList<Double> getPSYIndex()
    {
        return PSYIndex;
    }

    /**
     * Same reference semantics as the other list setters: the entity and the caller share the list
     * afterwards.
     */
    public void setPSYIndex(ArrayList<Double> PSYIndex)
    {
        this.PSYIndex = PSYIndex;
    }

    public boolean isPSYValid()
    {
        return isPSYValid;
    }

    /**
     * As with every flag here, nothing links it to the list contents; a set flag with an empty
     * list is possible.
     */
    public void setPSYValid(boolean PSYValid)
    {
        isPSYValid = PSYValid;
    }
}
