/*
 * Binds a list of option contract pairs to RecyclerView rows, one row per pair, showing each
 * pair's first contract. Each bind first clears and resizes the row. It then starts an AsyncTask
 * that reads the quote in the background into an OptionInfo and writes texts and colors on the
 * main thread. The task is stored as the row's tag so that onViewRecycled can cancel it. setPairs
 * also finds the smallest strike gap; together with the target contract from setTargetContract,
 * this gap decides each row's background: near, below or above the target's last price. Pairs and
 * target must both be set before rows show data.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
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

public class EsOptionListAdapter extends RecyclerView.Adapter<EsOptionListAdapter.ViewHolder> {

    private final static String TAG = "EsOptionListAdapter";

    /**
     * Read by background tasks to check that their row is still current. setPairs replaces this
     * reference without notifying the adapter.
     */
    private List<OptionContractPair> mPairs;
    private Contract mTargetContract;
    private Context mContext;
    private EsOptionListAdapter.OnItemClickListener mOnItemClickListener;
    //控制高度
    private LinearLayout.LayoutParams layoutParams;
    //按照条约价设置背景，需要获取条约价间隔的最小值
    private double minTempStrikePriceInterval;

    /**
     * A single LayoutParams instance is built here and shared by every row. initUI writes the same
     * y84 pixel height into it on every bind, so all rows get one fixed height.
     */
    public EsOptionListAdapter(Context context){
        mContext = context;
        layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.y84));

    }

    @NonNull
    @Override
    public EsOptionListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_option_list, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Before setPairs has been given a list, the adapter reports no rows.
        return mPairs == null ? 0 : mPairs.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        // The tag holds the task started by this row's latest bind. cancel(true) makes AsyncTask
        // skip onPostExecute, so an old result cannot be written into the recycled view.
        AsyncTask task = (AsyncTask) holder.itemView.getTag();

        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is passed through so that the background task can confirm this position
        // still holds the same contract.
        holder.initItemInfo(mPairs.get(position), position);
    }

    /**
     * Holds one row's cells. Every bind goes through setItemInfo, which resets size and text
     * before its task fills them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
        /**
         * textSize and height are read again from resources on each bind in initUI.
         */
        float textSize;
        int quoteTextSize,height;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mLlmain = itemView.findViewById(R.id.es_item_list_option_ll_main);
            tv_gamma = itemView.findViewById(R.id.es_item_list_option_tv_gamma);
            tv_delta = itemView.findViewById(R.id.es_item_list_option_tv_delta);
            tv_implied_volatility = itemView.findViewById(R.id.es_item_list_option_tv_implied_volatility);
            tv_sell_price = itemView.findViewById(R.id.es_item_list_option_tv_sell_price);
            tv_change_price = itemView.findViewById(R.id.es_item_list_option_tv_change_price);
            tv_change_price_percent = itemView.findViewById(R.id.es_item_list_option_tv_change_price_percent);
            tv_last_price = itemView.findViewById(R.id.es_item_list_option_tv_last_price);
            tv_newvol = itemView.findViewById(R.id.es_item_list_option_tv_newvol);
            tv_buy_price = itemView.findViewById(R.id.es_item_list_option_tv_buy_price);
            tv_buy_amount = itemView.findViewById(R.id.es_item_list_option_tv_buy_amount);
            tv_sell_amount = itemView.findViewById(R.id.es_item_list_option_tv_sell_amount);
            tv_turnover = itemView.findViewById(R.id.es_item_list_option_tv_turnover);
            tv_settle_price = itemView.findViewById(R.id.es_item_list_option_tv_settle_price);
            tv_position_qty = itemView.findViewById(R.id.es_item_list_option_tv_hold_position);


            // getAdapterPosition is read at click time, not when the holder is created, so it
            // follows the row after moves. It is RecyclerView.NO_POSITION while the row is being
            // removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickInCallContract(v, getAdapterPosition());
                    }
                }
            });
        }

        //初始化界面大小
        private void initUI(){
            textSize = EsOptionListAdapter.this.mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            textSize = EsOptionListAdapter.this.mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            // The height is set on mLlmain on each bind, so a row always ends up at the y84 height
            // whatever the inflated layout declares.
            layoutParams.height = height;
            mLlmain.setLayoutParams(layoutParams);
            // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels.
            // Passing the value as sp would scale it a second time.
            tv_gamma.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_delta.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_implied_volatility.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_sell_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_buy_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_newvol.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_change_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_change_price_percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_last_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_buy_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_sell_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_settle_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_position_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        //清空文字
        private void initText(){
            // Clearing every cell first means that a row whose task returns null or is cancelled
            // shows blanks, not the previous contract's values.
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
        //将所有条件传入
        public void setItemInfo(final Contract contract, final Contract targetContract, final int position) {

            initText();//先清空，防止用到旧数据
            initUI();//初始化界面布局
            if (contract == null || targetContract == null) {//合约一旦为空，显示就是空
                return;
            }

            // doInBackground only reads quotes and fills an OptionInfo, and all view writes happen
            // in onPostExecute on the main thread. The task captures contract and position, and
            // the holder may be rebound meanwhile, so it checks mPairs before it returns data.
            AsyncTask<Object, OptionInfo, OptionInfo> task = new AsyncTask<Object, OptionInfo, OptionInfo>() {
                @Override
                protected OptionInfo doInBackground(Object... params) {
                    OptionInfo optionInfo = new OptionInfo();

                    // quoteData1 wraps the target contract. Both quotes must be valid, or the task
                    // returns null and the row stays blank.
                    QuoteBetData quoteData = new QuoteBetData(contract);
                    QuoteBetData quoteData1 = new QuoteBetData(targetContract);

                    if (quoteData.isValid() && quoteData1.isValid()) {
                        //获取期权合约数据
                        // If the list no longer reaches this position, or the pair at this position
                        // no longer holds the contract this task started with, for example after
                        // setPairs replaced the list, null is returned so that no stale row is drawn.
                        List<OptionContractPair> pairs = mPairs;
                        if (position >= pairs.size()) {
                            return null;
                        }
                        OptionContractPair pair = pairs.get(position);
                        if (!pair.getContract1().getContractNo().equals(contract.getContractNo())){
                            return null;
                        }
                        // 计算涨跌
                        double preSettlePrice = quoteData.getPreSettlePrice();
                        double lastPrice = quoteData.getLastPrice();
                        // The color uses plain last minus previous settlement, regardless of the
                        // preference method. For example, 12.5 - 10 = 2.5 gives the up color.
                        double diffPrice = lastPrice - preSettlePrice;
                        //设置文字颜色
                        setTextColorInTask(optionInfo, diffPrice, lastPrice);
                        //设置条约价的颜色
                        if (pair.getStrikePrice() != null && !pair.getStrikePrice().isEmpty()) {
                            // The strike is a string, so Double.parseDouble throws
                            // NumberFormatException for a non-numeric strike. The target's last
                            // price and the gap from setPairs choose the shade.
                            setTextBackgroundColorInTask(optionInfo, quoteData1.getLastPrice(),
                                    Double.parseDouble(pair.getStrikePrice()),minTempStrikePriceInterval,
                                    contract.getCommodity().getPriceMultiple());
                        }

                        // 最新价
                        optionInfo.setLastPrice(quoteData.getLastPriceString());


                        // The last trade quantity is stored as turnOver and shown in tv_newvol. A
                        // null quantity gives an empty cell.
                        optionInfo.setTurnOver(
                                quoteData.getLastQty() != null ? String.valueOf(quoteData.getLastQty()) : "");


                        // 买卖盘
                        optionInfo.setBuyPrice(quoteData.getBuyPriceString());
                        // An implied quantity gets a leading asterisk, so an implied 5 shows "*5"
                        // and a plain 5 shows "5". A null quantity shows empty.
                        optionInfo.setBuyQty(quoteData.getBuyQty() != null ?
                                quoteData.isBuyQtyImplied() ?
                                        "*" + quoteData.getBuyQty() : String.valueOf(quoteData.getBuyQty()) : "");
                        optionInfo.setSellQty(quoteData.getSellQty() != null ?
                                quoteData.isSellQtyImplied() ? "*" + quoteData.getSellQty() : String.valueOf(quoteData.getSellQty()) : "");
                        optionInfo.setSellPrice(quoteData.getSellPriceString());

                        // 隐含波动率
                        optionInfo.setImpliedVolatity(quoteData.getVolatilityString());

                        // delta
                        optionInfo.setDelta(quoteData.getDeltaString());


                        // gamma
                        optionInfo.setGamma(quoteData.getGammaString());


                        // 总成交量
                        optionInfo.setMatchQty(
                                quoteData.getTotalQty() != null ? String.valueOf(quoteData.getTotalQty()) : "");

                        optionInfo.setSettlePrice(quoteData.getPreSettlePriceString());

                        // 计算涨跌幅
                        int method = EsSPHelper.getPriceCalculateMethod(EsOptionListAdapter.this.mContext);
                        // If either price is zero, both cells show "0". Otherwise both strings
                        // follow the stored calculation method, and the percent keeps its "%"
                        // sign, unlike the header.
                        if (lastPrice != 0 && preSettlePrice != 0){
                            //涨跌
                            optionInfo.setUpAndDown(quoteData.getPriceChangeString(method));
                            // 涨跌幅
                            optionInfo.setChangeAltitude(quoteData.getPriceChangePercentageString(method));
                        }else {
                            //涨跌
                            optionInfo.setUpAndDown("0");
                            // 涨跌幅
                            optionInfo.setChangeAltitude("0");
                        }
                        // 持仓量
                        optionInfo.setPositionQty( quoteData.getPosition() != null ?  quoteData.getPosition().toString() : "");
                        return optionInfo;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(OptionInfo optionInfo) {
                    super.onPostExecute(optionInfo);

                    // Null means an invalid quote or a row that no longer shows this contract. In
                    // both cases the cells cleared by setItemInfo stay blank.
                    if (optionInfo == null){
                        return;
                    }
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

                    // One background color covers all fourteen cells, so the whole row reads as
                    // near, below or above the target price.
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


                    // Only the price, change and greek columns take the change color. Quantities,
                    // settlement and position keep their layout color.
                    tv_change_price_percent.setTextColor(optionInfo.getChangeAltitudeColor());
                    tv_gamma.setTextColor(optionInfo.getGammaColor());
                    tv_delta.setTextColor(optionInfo.getDeltaColor());
                    tv_implied_volatility.setTextColor(optionInfo.getImpliedVolatityColor());
                    tv_sell_price.setTextColor(optionInfo.getSellPriceColor());
                    tv_change_price.setTextColor(optionInfo.getUpAndDownColor());
                    tv_last_price.setTextColor(optionInfo.getLastPriceColor());
                    tv_buy_price.setTextColor(optionInfo.getBuyPriceColor());

                    //设置长按事件
                    if ("".equals(optionInfo.getLastPrice())){
                        return;
                    }
                    final double finalLastPrice = Double.valueOf(optionInfo.getLastPrice());
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new BigDecimal(finalLastPrice).
                                    setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                            return true;
                        }
                    });
                }
            };

            // Each bind overwrites the tag with its newest task, so onViewRecycled cancels only
            // the latest one.
            itemView.setTag(task);

            // execute runs on AsyncTask's default serial executor, so the tasks for the rows run
            // one after another.
            task.execute();
        }
        public void initItemInfo(OptionContractPair pair, int position) {
            // Only the pair's first contract is shown. The target is whatever setTargetContract
            // last stored; if it is still null, the row stays blank.
            setItemInfo(pair.getContract1(), mTargetContract,position);
        }


        /**
         * 在task中设置文字颜色
         * @param optionInfo
         */
        private void setTextColorInTask(OptionInfo optionInfo, double change, double lastPrice) {
            int color = 0;

            // A zero last price counts as unchanged even when the difference is nonzero. For
            // example, last 0 with settlement 10 gives -10 but is still colored blue.
            if (lastPrice == 0 ||change == 0) {
                color = ContextCompat.getColor(mContext, R.color.es_blueTextColor);
            } else if (change > 0) {
                color = ContextCompat.getColor(mContext, R.color.es_priceUpColor);
            } else {
                color = ContextCompat.getColor(mContext, R.color.es_priceDownColor);
            }

            // One color goes to all eight price and greek fields.
            optionInfo.setLastPriceColor(color);
            optionInfo.setImpliedVolatityColor(color);
            optionInfo.setDeltaColor(color);
            optionInfo.setGammaColor(color);
            optionInfo.setChangeAltitudeColor(color);
            optionInfo.setUpAndDownColor(color);
            optionInfo.setBuyPriceColor(color);
            optionInfo.setSellPriceColor(color);
        }

        private void setTextBackgroundColorInTask(OptionInfo optionInfo, double quoteBetLastPrice,
                                                  double strikePrice,
                                                  double minTempStrikePriceInterval, float priceMultiple) {
            //设置条约价的颜色
            strikePrice *= priceMultiple;

            int color = 0;
             // Example with interval 50 and multiple 1: strike 2850 against a target at 2870
             // differs by 20, which is under 25, so the row gets the near color. Against 2900 the
             // strike is lower, and against 2800 it is higher. With an interval of 0 nothing falls
             // inside the band, and an exactly equal strike leaves the color at 0.
             if (Math.abs(strikePrice - quoteBetLastPrice) < 0.5 * minTempStrikePriceInterval* priceMultiple) { //不能直接比较,应该用范围比较;以原来的值得50%作为范围
                color = SkinCompatResources.getColor(mContext,R.color.es_option_list_adapter);
            } else if (strikePrice < quoteBetLastPrice) {
                color = SkinCompatResources.getColor(mContext,R.color.es_option_list_adapter_last_bigger);
            } else if (strikePrice > quoteBetLastPrice) {
                color = SkinCompatResources.getColor(mContext,R.color.es_option_list_adapter_last_smaller);
            }
            optionInfo.setQuoteBackgroundColor(color);
        }
    }

    // 设置期权合约数据
    public void setPairs(List<OptionContractPair> pairs) {
        // A null list is ignored and the old list is kept. With fewer than two pairs, the early
        // return leaves minTempStrikePriceInterval at its previous value.
        if (pairs != null) {
            mPairs = pairs;
            //获取条约价间隔的最小值，至少需要两个合约
            if (pairs.size() < 2){
                return;
            }
            // The first valid gap seeds the minimum, and the loop then takes the smallest gap between
            // neighbours in list order. For example, 2800, 2850, 2900, 2950 gives 50. The list is
            // therefore expected in ascending strike order.
            minTempStrikePriceInterval = 0;
            // seeded tells "no gap found yet" apart from a real gap. If no adjacent pair has both
            // strikes, the interval stays 0.
            boolean seeded = false;
            for (int i = 1; i < mPairs.size(); i++) {
                // A missing strike skips the gaps on either side of this entry.
                if (mPairs.get(i).getStrikePrice() ==null || mPairs.get(i).getStrikePrice().isEmpty()
                        || mPairs.get(i - 1).getStrikePrice() ==null || mPairs.get(i - 1).getStrikePrice().isEmpty()){
                    continue;
                }
                // Duplicate strikes give a gap of 0, which becomes the minimum. The near-price
                // band in setTextBackgroundColorInTask then matches no row.
                double differenceValue = Double.parseDouble(mPairs.get(i).getStrikePrice()) - Double.parseDouble(mPairs.get(i - 1).getStrikePrice());
                if (!seeded || differenceValue < minTempStrikePriceInterval){
                    minTempStrikePriceInterval = differenceValue;
                    seeded = true;
                }
            }
        }
    }

    // 设置期权标的合约数据
    public void setTargetContract(Contract contract) {
        // A null target is ignored, so an earlier target stays. Rows already shown are not rebound
        // here.
        if (contract != null) {
            mTargetContract = contract;
        }
    }

    /**
     * The listener is read at click time, so it can be set or replaced after rows exist. A null
     * listener makes clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * position is the clicked row's adapter position, an index into the list given to setPairs, or
     * NO_POSITION while the row is being removed.
     */
    public interface OnItemClickListener {
        //点击跳转某个合约
        public void onClickInCallContract(View v, int position);
    }
}
