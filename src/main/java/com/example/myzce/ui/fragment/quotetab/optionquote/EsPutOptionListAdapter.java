/*
 * Fills a RecyclerView with one row of quote fields per OptionContractPair, using each pair's
 * getContract2(). setPairs stores the list and works out the smallest gap between neighbouring
 * strikes. setTargetContract stores the contract whose last price is compared with each strike.
 * Binding clears the row, sizes it, then starts an AsyncTask that builds an OptionInfo from
 * QuoteBetData off the UI thread and applies its texts and colours in onPostExecute. The task is
 * kept as the item view's tag, so onViewRecycled can cancel it before the view is reused.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.utils.EsSPHelper;

import java.math.BigDecimal;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EsPutOptionListAdapter extends RecyclerView.Adapter<EsPutOptionListAdapter.ViewHolder> {

    /**
     * Read by onBindViewHolder and again by each background task at run time, so a list swapped in
     * by setPairs after binding is what the task checks against.
     */
    private List<OptionContractPair> mPairs;
    /**
     * Smallest strike gap found by setPairs; every task reads it to size the band in which a
     * strike counts as level with the target's last price.
     */
    private double minTempStrikePriceInterval;
    private Context mContext;
    private EsPutOptionListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * One instance is shared by every holder; initUI writes its height and hands it to each row's
     * root layout.
     */
    private LinearLayout.LayoutParams layoutParams;    //控制Item的显示高度
    /**
     * Stays null until setTargetContract gets a non-null contract; while null, setItemInfo clears
     * each row and starts no task.
     */
    private Contract mTargetContract;

    public EsPutOptionListAdapter(Context context){
        mContext = context;
        // Row height comes from R.dimen.y84, the same dimension initUI applies on every bind.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mContext.getResources().getDimensionPixelSize(R.dimen.y84));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType inflates the same row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_weakness_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mPairs == null ? 0 : mPairs.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {

        super.onViewRecycled(holder);
        // The tag is the task stored by setItemInfo. A cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so an old result cannot write into a view that is now bound to
        // another row.
        AsyncTask asyncTask = (AsyncTask) holder.itemView.getTag();
        //取消该Item上仍在执行的AsyncTask
        if (asyncTask !=null){
            asyncTask.cancel(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position goes along so the task can check that the pair at that index still holds
        // the bound contract.
        holder.initItemInfo(mPairs.get(position),position);
    }

    public void setPairs(List<OptionContractPair> optionContractPairs){
        // A null or empty list is ignored, and the previous list and gap are kept.
        if (optionContractPairs == null || optionContractPairs.size() == 0){
            return;
        }

        mPairs = optionContractPairs;
        // The first gap between two numeric strikes seeds the minimum; with none it stays 0. Gaps
        // are taken between neighbours in list order. Example: strikes 2800, 2850, 2900, 2950
        // give 50.
        minTempStrikePriceInterval = 0;
        boolean seeded = false;
        for (int i = 1;i<mPairs.size();i++){
            // A pair whose own strike or previous neighbour's strike is null or empty adds no gap.
            if (mPairs.get(i).getStrikePrice()!=null && !mPairs.get(i).getStrikePrice().isEmpty()
                    && mPairs.get(i-1).getStrikePrice()!=null && !mPairs.get(i-1).getStrikePrice().isEmpty()){
                // Strings are parsed as doubles, so a strike that is not numeric throws
                // NumberFormatException here, on the caller's thread.
                double tempStrikePriceInterval = Double.parseDouble(mPairs.get(i).getStrikePrice()) - Double.parseDouble(mPairs.get(i-1).getStrikePrice());
                if (!seeded || tempStrikePriceInterval<minTempStrikePriceInterval){
                    minTempStrikePriceInterval =tempStrikePriceInterval ;
                    seeded = true;
                }
            }
        }
    }

    public void setTargetContract(Contract contract){
        // A null contract is ignored, and the previous target is kept.
        if (contract == null){
            return;
        }
        mTargetContract = contract;
    }

    public void setOnItemClickListener(EsPutOptionListAdapter.OnItemClickListener onItemClickListener){
        // Passing null clears the listener, and row clicks then do nothing.
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLlmain;
        private TextView tv_gamma;
        private TextView tv_delta;
        private TextView tv_implied_volatility;
        private TextView tv_sell_price;
        private TextView tv_change_price;
        private TextView tv_change_price_percent;
        private TextView tv_last_price;
        private TextView tv_newvol;
        private TextView tv_buy_price;
        private TextView tv_buy_amount;
        private TextView tv_sell_amount;
        private TextView tv_turnover;
        private TextView tv_settle_price;
        private TextView tv_position_qty;

        int height;                 //控制行高
        float textSize;         //控制字体大小
        int quoteTextSize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlmain = itemView.findViewById(R.id.es_item_list_option_ll_main);
            tv_gamma = itemView.findViewById(R.id.es_item_weakness_list_option_tv_gamma);
            tv_delta = itemView.findViewById(R.id.es_item_weakness_list_option_tv_delta);
            tv_implied_volatility = itemView.findViewById(R.id.es_item_weakness_list_option_tv_implied_volatility);
            tv_sell_price = itemView.findViewById(R.id.es_item_weakness_list_option_tv_sell_price);
            tv_change_price = itemView.findViewById(R.id.es_item_weakness_list_option_tv_change_price);
            tv_change_price_percent = itemView.findViewById(R.id.es_item_weakness_list_option_tv_change_price_percent);
            tv_last_price = itemView.findViewById(R.id.es_item_weakness_list_option_tv_last_price);
            tv_newvol = itemView.findViewById(R.id.es_item_weakness_list_option_tv_newvol);
            tv_buy_price = itemView.findViewById(R.id.es_item_weakness_list_option_tv_buy_price);
            tv_buy_amount = itemView.findViewById(R.id.es_item_weakness_list_option_tv_buy_amount);
            tv_sell_amount = itemView.findViewById(R.id.es_item_weakness_list_option_tv_sell_amount);
            tv_turnover = itemView.findViewById(R.id.es_item_weakness_list_option_tv_turnover);
            tv_settle_price = itemView.findViewById(R.id.es_item_weakness_list_option_tv_settle_price);
            tv_position_qty = itemView.findViewById(R.id.es_item_list_option_tv_hold_position);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // changing, and that value is passed on as is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onClickInPutContract(v,getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Text size and row height are read in pixels from dimension resources on each bind. The
         * shared layoutParams height is written before it is set on mLlmain.
         */
        private void initUI(){
            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);

            layoutParams.height = height;
            mLlmain.setLayoutParams(layoutParams);

            // The sizes are already pixel values, so COMPLEX_UNIT_PX stops them being scaled by
            // screen density a second time.
            tv_gamma.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_delta.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_implied_volatility.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_sell_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_buy_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_newvol.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_change_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_change_price_percent.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_last_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_buy_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_sell_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_settle_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv_position_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        /**
         * Clears every field, so a reused row shows nothing old while its task runs, or if the
         * task returns null.
         */
        private void initText(){
            tv_gamma.setText("");
            tv_delta.setText("");
            tv_implied_volatility.setText("");
            tv_sell_price.setText("");
            tv_change_price.setText("");
            tv_change_price_percent.setText("");
            tv_last_price.setText("");
            tv_newvol.setText("");
            tv_buy_price.setText("");
            tv_buy_amount.setText("");
            tv_sell_amount.setText("");
            tv_turnover.setText("");
            tv_settle_price.setText("");
            tv_position_qty.setText("");
        }

        /**
         * Order matters: blank the row, size it, then leave it blank if either contract is null.
         * Otherwise start a task whose result fills the row later on the UI thread.
         */
        public void setItemInfo(final Contract contract, final Contract targetContract, final int position) {
            initText();
            initUI();
            if (contract == null || targetContract == null) {
                return;
            }
            // doInBackground runs on a worker thread and returns an OptionInfo or null.
            // onPostExecute runs on the UI thread and is the only place the views are written.
            AsyncTask asyncTask = new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    final OptionInfo optionInfo = new OptionInfo();

                    final QuoteBetData betData = new QuoteBetData(contract);
                    final QuoteBetData targetBetData = new QuoteBetData(targetContract);
                    // If either contract's quote data is not valid, the result is null and the row
                    // stays blank.
                    if (!betData.isValid() || !targetBetData.isValid()) {
                        return null;
                    }

                    List<OptionContractPair> pairs = mPairs;
                    // The bounds check guards against a shorter list set through setPairs after
                    // this row was bound.
                    if (position >= pairs.size()) {
                        return null;
                    }
                    OptionContractPair pair = pairs.get(position);
                    // Drops the result when the pair now at this position holds a different
                    // contract. Example: the list was replaced and index 3 now holds another
                    // strike.
                    if (!pair.getContract2().getContractNo().equals(contract.getContractNo())) {
                        return null;
                    }

                    // Change is last price minus previous settle. Example: last 12.5 and settle
                    // 12.0 give +0.5, which takes the up colour.
                    double settlePrice = betData.getPreSettlePrice();
                    double lastPrice = betData.getLastPrice();
                    //获取当前Last的颜色
                    //获取背景色
                    setTextColorInTask(optionInfo,lastPrice-settlePrice,lastPrice);
                    // A null or empty strike leaves the background unset. Any other strike string
                    // must parse as a number, or Double.valueOf throws inside the task.
                    if (pair.getStrikePrice() != null && !pair.getStrikePrice().isEmpty()) {
                        setTextBackgroundColorInTask(optionInfo,targetBetData.getLastPrice(),Double.valueOf(pair.getStrikePrice()),minTempStrikePriceInterval,contract.getCommodity().getPriceMultiple());
                    }

                    optionInfo.setLastPrice(betData.getLastPriceString());                             //Last
                    // "----" stands in for any quantity that is null.
                    optionInfo.setTurnOver(betData.getLastQty() != null ?   String.valueOf(betData.getLastQty()) : "----");//成交量
                    optionInfo.setBuyPrice(betData.getBuyPriceString());                                                    //买价
                    // An implied quantity gets a "*" prefix. Example: an implied buy quantity of
                    // 15 shows as "*15", and a plain one shows as "15".
                    optionInfo.setBuyQty(betData.getBuyQty() != null ?
                            betData.isBuyQtyImplied() ? "*" + betData.getBuyQty() : String.valueOf(betData.getBuyQty())
                            : "----");
                    optionInfo.setSellQty(betData.getSellQty() != null ?
                            betData.isSellQtyImplied() ? "*" + betData.getSellQty() : String.valueOf(betData.getSellQty())
                            : "----");
                    optionInfo.setSellPrice(betData.getSellPriceString());
                    optionInfo.setImpliedVolatity(betData.getVolatilityString());
                    optionInfo.setDelta(betData.getDeltaString());
                    optionInfo.setGamma(betData.getGammaString());

                    optionInfo.setMatchQty(betData.getTotalQty() != null ? String.valueOf(betData.getTotalQty()) : "----");
                    optionInfo.setSettlePrice(betData.getPreSettlePriceString());

                    // The preference value picks how getPriceChangeString and
                    // getPriceChangePercentageString compute the change.
                    int changeSource = EsSPHelper.getPriceCalculateMethod(mContext);
                    // With no last price or no settle price, change and change percent both show
                    // "0" instead of being computed.
                    if (lastPrice == 0 || settlePrice == 0) {
                        optionInfo.setUpAndDown("0");
                        optionInfo.setChangeAltitude("0");
                    } else {
                        optionInfo.setUpAndDown(betData.getPriceChangeString(changeSource));
                        optionInfo.setChangeAltitude(betData.getPriceChangePercentageString(changeSource));
                    }
                    // Position uses its toString form, and "----" when null.
                    optionInfo.setPositionQty(betData.getPosition() != null ? betData.getPosition().toString() : "----");
                    return optionInfo;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Null comes from any early return in doInBackground, and the cleared text
                    // from initText then stays.
                    if (o == null) {
                        return;
                    }
                    OptionInfo optionInfo = (OptionInfo) o;
                    // tv_newvol shows the last quantity and tv_turnover shows the total quantity.
                    tv_newvol.setText(optionInfo.getTurnOver());
                    tv_last_price.setText(optionInfo.getLastPrice());
                    tv_buy_price.setText(optionInfo.getBuyPrice());
                    tv_buy_amount.setText(optionInfo.getBuyQty());
                    tv_sell_amount.setText(optionInfo.getSellQty());
                    tv_sell_price.setText(optionInfo.getSellPrice());
                    tv_implied_volatility.setText(optionInfo.getImpliedVolatity());
                    tv_delta.setText(optionInfo.getDelta());
                    tv_gamma.setText(optionInfo.getGamma());
                    tv_turnover.setText(optionInfo.getMatchQty());
                    tv_settle_price.setText(optionInfo.getSettlePrice());

                    tv_change_price.setText(optionInfo.getUpAndDown());
                    tv_change_price_percent.setText(optionInfo.getChangeAltitude());
                    tv_position_qty.setText(optionInfo.getPositionQty());

                    //设置背景色与文本颜色
                    tv_change_price_percent.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_position_qty.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_gamma.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_delta.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_implied_volatility.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_sell_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_change_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_last_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_newvol.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_buy_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_buy_amount.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_sell_amount.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_turnover.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_settle_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());

                    // Only these eight fields take the up/down/flat colour. Quantities, turnover,
                    // settle and position are not recoloured here.
                    tv_change_price_percent.setTextColor(optionInfo.getChangeAltitudeColor());
                    tv_gamma.setTextColor(optionInfo.getGammaColor());
                    tv_delta.setTextColor(optionInfo.getDeltaColor());
                    tv_implied_volatility.setTextColor(optionInfo.getImpliedVolatityColor());
                    tv_sell_price.setTextColor(optionInfo.getSellPriceColor());
                    tv_change_price.setTextColor(optionInfo.getUpAndDownColor());
                    tv_last_price.setTextColor(optionInfo.getLastPriceColor());
                    tv_buy_price.setTextColor(optionInfo.getBuyPriceColor());

                    // A last price of "----" returns before the long-click listener below is set.
                    if("----".equals(optionInfo.getLastPrice())){
                        return;
                    }
                    final double finalLastPrice = Double.valueOf(optionInfo.getLastPrice());
                    // The listener returns true, so the long press is consumed and no click
                    // follows it.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            BigDecimal bigDecimal=new BigDecimal(finalLastPrice);
                             double price=bigDecimal.setScale(5,BigDecimal.ROUND_HALF_UP).doubleValue();
                            return true;
                        }
                    });
                }

            };
            // The tag is set before execute, so onViewRecycled can find and cancel the task.
            itemView.setTag(asyncTask);
            // AsyncTask.execute runs tasks one after another on its default serial executor, so
            // rows bound quickly fill in turn.
            asyncTask.execute(null,null,null);
        }


        public void initItemInfo(OptionContractPair pair,int position) {
            // The row is bound to the pair's getContract2(), and the task checks that same
            // accessor by contract number.
            setItemInfo(pair.getContract2(),mTargetContract,position);
        }

        //根据涨跌幅来决定显示文字的颜色
        private void setTextColorInTask(OptionInfo optionInfo, double changePrice, double nowPrice) {
            int textColor;
            //如果Last是0或者涨跌是0颜色显示为blue
            if(nowPrice == 0||changePrice ==0){
                textColor = ContextCompat.getColor(mContext,R.color.es_blueTextColor);
            }else {
                if (changePrice > 0) {
                    textColor = ContextCompat.getColor(mContext, R.color.es_priceUpColor);
                } else {
                    textColor = ContextCompat.getColor(mContext, R.color.es_priceDownColor);
                }
            }
            optionInfo.setLastPriceColor(textColor);
            optionInfo.setImpliedVolatityColor(textColor);
            optionInfo.setDeltaColor(textColor);
            optionInfo.setGammaColor(textColor);
            optionInfo.setChangeAltitudeColor(textColor);
            optionInfo.setUpAndDownColor(textColor);
            optionInfo.setBuyPriceColor(textColor);
            optionInfo.setSellPriceColor(textColor);

        }

        //根据行权价与标的最新价的关系决定背景色
        private void setTextBackgroundColorInTask(OptionInfo optionInfo, double tempLastPrice, double strikePrice, double minTempStrikePriceInterval,float priceMultiple) {
            int backgroundColor;
            // The strike is scaled by the commodity price multiple before comparing, and the band
            // below is scaled by the same factor.
            strikePrice *= priceMultiple;
            if (Math.abs(strikePrice - tempLastPrice) < (minTempStrikePriceInterval * 0.5*priceMultiple)) {
                backgroundColor = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter);
            } else if (strikePrice > tempLastPrice) {
                backgroundColor = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter_last_bigger);
            } else if (strikePrice < tempLastPrice) {
                backgroundColor = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter_last_smaller);
            } else {
                backgroundColor = Color.TRANSPARENT;
            }
            optionInfo.setQuoteBackgroundColor(backgroundColor);
        }

    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface OnItemClickListener{
        void onClickInPutContract(View v,int position);
    }


}
