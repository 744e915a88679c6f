/*
 * Holds the display values for one option quote as ready-made strings, each paired with an int
 * color, plus one background color and one text size for the whole quote. It does no formatting or
 * calculation: callers fill it through the setters and read it back through the getters, one plain
 * field per accessor pair. Every text field starts as the placeholder "----" so an unfilled value
 * still has something to show, while every color starts at 0 and the text size at 0f.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

/**
 * Has only the default constructor and no checks anywhere: every setter stores exactly what it is
 * given, and nothing ties a text value to its color, so updating one leaves the other as it was.
 */
public class OptionInfo {
   /**
    * 持仓量
    */
   private String positionQty = "----";

   /**
    * 持仓量颜色
    */
   private int positionQtyColor;

   /**
    * 涨跌幅
    */
   private String changeAltitude = "----";

   /**
    * 涨跌幅颜色
    */
   private int changeAltitudeColor;

   /**
    * 涨跌
    */
   private String upAndDown = "----";

   /**
    * 涨跌颜色
    */
   private int upAndDownColor;

   /**
    * 结算价
    */
   private String settlePrice = "----";

   /**
    * 结算价颜色
    */
   private int settlePriceColor;

   /**
    * 成交量
    */
   private String matchQty = "----";

   /**
    * Gamma
    */
   private String gamma = "----";

   /**
    * Gamma颜色
    */
   private int gammaColor;

   /**
    * Delta
    */
   private String delta = "----";

   /**
    * Delta颜色
    */
   private int deltaColor;

   /**
    * 隐含波动率
    */
   private String impliedVolatity = "----";

   /**
    * 隐含波动率颜色
    */
   private int impliedVolatityColor;

   /**
    * 卖量
    */
   private String sellQty = "----";

   /**
    * 卖量颜色
    */
   private int sellQtyColor;

   /**
    * 卖价
    */
   private String sellPrice = "----";

   /**
    * 卖价颜色
    */
   private int sellPriceColor;

   /**
    * 买量
    */
   private String buyQty = "----";

   /**
    * 买量颜色
    */
   private int buyQtyColor;

   /**
    * 买价
    */
   private String buyPrice = "----";

   /**
    * 买价颜色
    */
   private int buyPriceColor;

   /**
    * 成交额
    */
   private String turnOver = "----";

   /**
    * 成交额颜色
    */
   private int turnOverColor;

   /**
    * 最新价
    */
   private String lastPrice = "----";

   /**
    * 最新价颜色
    */
   private int lastPriceColor;

   /**
    * 行情背景色
    */
   private int quoteBackgroundColor;

   /**
    * 行情字体大小
    */
   private float quoteTextSize;

   /**
    * Color getters return 0 until the matching setter runs. Read as an ARGB color, 0 is fully
    * transparent, so a caller that skips a color setter gets invisible color rather than a default
    * one.
    */
   public int getPositionQtyColor() {
      return positionQtyColor;
   }

   /**
    * Stores the int as passed with no range or alpha check, so the caller must supply a full color
    * value, alpha included.
    */
   public void setPositionQtyColor(int positionQtyColor) {
      this.positionQtyColor = positionQtyColor;
   }

   public int getChangeAltitudeColor() {
      return changeAltitudeColor;
   }

   public void setChangeAltitudeColor(int changeAltitudeColor) {
      this.changeAltitudeColor = changeAltitudeColor;
   }

   public int getUpAndDownColor() {
      return upAndDownColor;
   }

   public void setUpAndDownColor(int upAndDownColor) {
      this.upAndDownColor = upAndDownColor;
   }

   public int getSettlePriceColor() {
      return settlePriceColor;
   }

   public void setSettlePriceColor(int settlePriceColor) {
      this.settlePriceColor = settlePriceColor;
   }

   /**
    * matchQtyColor is declared below these two accessors. Java lets a method use a field declared
    * later in the class, and it starts at 0 like every other color here.
    */
   public int getMatchQtyColor() {
      return matchQtyColor;
   }

   public void setMatchQtyColor(int matchQtyColor) {
      this.matchQtyColor = matchQtyColor;
   }

   /**
    * 成交量颜色
    */
   private int matchQtyColor;

   public int getGammaColor() {
      return gammaColor;
   }

   public void setGammaColor(int gammaColor) {
      this.gammaColor = gammaColor;
   }

   public int getDeltaColor() {
      return deltaColor;
   }

   public void setDeltaColor(int deltaColor) {
      this.deltaColor = deltaColor;
   }

   public int getImpliedVolatityColor() {
      return impliedVolatityColor;
   }

   public void setImpliedVolatityColor(int impliedVolatityColor) {
      this.impliedVolatityColor = impliedVolatityColor;
   }

   public int getSellQtyColor() {
      return sellQtyColor;
   }

   public void setSellQtyColor(int sellQtyColor) {
      this.sellQtyColor = sellQtyColor;
   }

   public int getSellPriceColor() {
      return sellPriceColor;
   }

   public void setSellPriceColor(int sellPriceColor) {
      this.sellPriceColor = sellPriceColor;
   }

   public int getBuyQtyColor() {
      return buyQtyColor;
   }

   public void setBuyQtyColor(int buyQtyColor) {
      this.buyQtyColor = buyQtyColor;
   }

   public int getBuyPriceColor() {
      return buyPriceColor;
   }

   public void setBuyPriceColor(int buyPriceColor) {
      this.buyPriceColor = buyPriceColor;
   }

   public int getTurnOverColor() {
      return turnOverColor;
   }

   public void setTurnOverColor(int turnOverColor) {
      this.turnOverColor = turnOverColor;
   }

   public int getLastPriceColor() {
      return lastPriceColor;
   }

   public void setLastPriceColor(int lastPriceColor) {
      this.lastPriceColor = lastPriceColor;
   }

   /**
    * One background color for the whole quote rather than one per value; like the per-value colors
    * it is 0 until set.
    */
   public int getQuoteBackgroundColor() {
      return quoteBackgroundColor;
   }

   public void setQuoteBackgroundColor(int quoteBackgroundColor) {
      this.quoteBackgroundColor = quoteBackgroundColor;
   }

   /**
    * Starts at 0f; used as a text size without being set first, it gives text too small to read.
    */
   public float getQuoteTextSize() {
      return quoteTextSize;
   }

   public void setQuoteTextSize(float quoteTextSize) {
      this.quoteTextSize = quoteTextSize;
   }

   /**
    * Text getters return the "----" placeholder until their setter runs, and afterwards return
    * exactly what the setter was given, null included.
    */
   public String getPositionQty() {
      return positionQty;
   }

   /**
    * Overwrites the placeholder unconditionally. Passing null does not bring "----" back, so to
    * show the placeholder again the caller passes it explicitly.
    */
   public void setPositionQty(String positionQty) {
      this.positionQty = positionQty;
   }

   public String getChangeAltitude() {
      return changeAltitude;
   }

   public void setChangeAltitude(String changeAltitude) {
      this.changeAltitude = changeAltitude;
   }

   public String getUpAndDown() {
      return upAndDown;
   }

   public void setUpAndDown(String upAndDown) {
      this.upAndDown = upAndDown;
   }

   public String getSettlePrice() {
      return settlePrice;
   }

   public void setSettlePrice(String settlePrice) {
      this.settlePrice = settlePrice;
   }

   /**
    * matchQty has its own color pair like every other value, but its color field is the one
    * declared among the accessors rather than among the fields.
    */
   public String getMatchQty() {
      return matchQty;
   }

   public void setMatchQty(String matchQty) {
      this.matchQty = matchQty;
   }

   public String getGamma() {
      return gamma;
   }

   public void setGamma(String gamma) {
      this.gamma = gamma;
   }

   public String getDelta() {
      return delta;
   }

   public void setDelta(String delta) {
      this.delta = delta;
   }

   /**
    * The impliedVolatity pair is named the same way in the getter, the setter and the color
    * accessors, so a caller must use these names as written.
    */
   public String getImpliedVolatity() {
      return impliedVolatity;
   }

   public void setImpliedVolatity(String impliedVolatity) {
      this.impliedVolatity = impliedVolatity;
   }

   public String getSellQty() {
      return sellQty;
   }

   public void setSellQty(String sellQty) {
      this.sellQty = sellQty;
   }

   public String getSellPrice() {
      return sellPrice;
   }

   public void setSellPrice(String sellPrice) {
      this.sellPrice = sellPrice;
   }

   public String getBuyQty() {
      return buyQty;
   }

   public void setBuyQty(String buyQty) {
      this.buyQty = buyQty;
   }

   public String getBuyPrice() {
      return buyPrice;
   }

   public void setBuyPrice(String buyPrice) {
      this.buyPrice = buyPrice;
   }

   public String getTurnOver() {
      return turnOver;
   }

   public void setTurnOver(String turnOver) {
      this.turnOver = turnOver;
   }

   public String getLastPrice() {
      return lastPrice;
   }

   /**
    * No formatting happens here either: getLastPrice returns the stored string unchanged, so the
    * caller passes the final display text, and lastPriceColor must be set separately.
    */
   public void setLastPrice(String lastPrice) {
      this.lastPrice = lastPrice;
   }
}
