/*
 * A table header that shows one option contract's quote. The constructors inflate
 * R.layout.item_option_header into this table and look up its text views once. upDateInfo then
 * wraps the given contract in a QuoteBetData, writes code, name, prices, change and quantities,
 * and colors the three price fields by the sign of the price difference. The price calculation
 * method comes from stored preferences, so the color and the change strings use the same setting.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.utils.EsSPHelper;

public class EsOptionHeaderView extends TableLayout {

    private TextView mTvContractName;
    private TextView mTvContractNo;
    private TextView mTvLastPrice;
    private TextView mTvPreSettlePrice;
    private TextView mTvPriceChange;
    private TextView mTvChangePercent;
    private TextView mTvMatchQty;
    private TextView mTvPositionQty;


    public EsOptionHeaderView(Context context) {
        super(context);
        // initWidget must run before upDateInfo; until it has run, every text view field is null.
        initWidget(context);
    }

    public EsOptionHeaderView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);

    }

    /**
     * 更新view显示
     * @param contract 合约信息
     */
    public void upDateInfo(Contract contract) {
        // A new QuoteBetData is built on each update, so nothing from an earlier contract carries
        // over.
        QuoteBetData quoteData = new QuoteBetData(contract);
        double preSettlePrice = quoteData.getPreSettlePrice();
        double lastPrice = quoteData.getLastPrice();
        int method = EsSPHelper.getPriceCalculateMethod(getContext());

        // The color comes from calculateDiffPrice with the preference method, so the color uses
        // the same method as the change text below.
        setTextColor(quoteData.calculateDiffPrice(method, lastPrice));

        // 期权代码
        String optionCode = EsDataApi.getContractCode(contract.getContractNo());

        mTvContractNo.setText(optionCode);

        // 期权名称
        String optionName = contract.getContractName();

        mTvContractName.setText(optionName);

        // 最新价
        String lastPriceText = quoteData.getLastPriceString();

        mTvLastPrice.setText(lastPriceText);

        // 昨结算
        String preSettlePriceText = quoteData.getPreSettlePriceString();

        mTvPreSettlePrice.setText(preSettlePriceText);

        // When either price is zero, fixed strings are shown instead of computed ones. For
        // example, a last price of 0 gives "0" and "0.00" whatever the settlement price is.
        if (lastPrice != 0 && preSettlePrice != 0){
            // 涨跌
            String priceChangeText = quoteData.getPriceChangeString(method);

            mTvPriceChange.setText(priceChangeText);

            // 涨跌幅
            String changePercentText = quoteData.getPriceChangePercentageString(method);
            // Only the percent sign is removed, for example "-1.25%" becomes "-1.25". The sign of
            // the value is kept.
            changePercentText = changePercentText.replace("%", "");

            mTvChangePercent.setText(changePercentText);
        }else {
            mTvPriceChange.setText("0");

            mTvChangePercent.setText("0.00");
        }



        // 成交量
        mTvMatchQty.setText(EsQuoteUtil.dealLargeQty(getContext(), quoteData.getTotalQty()));

        // 持仓量
        mTvPositionQty.setText(EsQuoteUtil.dealLargeQty(getContext(), quoteData.getPosition()));
    }

    private void initWidget(Context context) {
        // The layout is inflated with this table as its parent and attached, so the found views
        // are children of this header.
        LayoutInflater.from(context).inflate(R.layout.item_option_header, this);

        mTvContractName = findViewById(R.id.es_tv_option_bet_contractName);
        mTvContractNo = findViewById(R.id.es_tv_option_bet_contractNo);
        mTvLastPrice = findViewById(R.id.es_tv_option_bet_lastPrice);
        mTvPreSettlePrice = findViewById(R.id.es_tv_option_bet_preSettlePrice);
        mTvPriceChange = findViewById(R.id.es_tv_option_bet_priceChange);
        mTvChangePercent = findViewById(R.id.es_tv_option_bet_changePercent);
        mTvMatchQty = findViewById(R.id.es_tv_option_bet_matchQty);
        mTvPositionQty = findViewById(R.id.es_tv_option_bet_positionQty);
    }

    /**
     * 设置文字颜色
     * @param diffPrice 涨跌
     */
    private void setTextColor(double diffPrice) {
        // The initial 0 survives only if diffPrice is NaN, because NaN fails all three
        // comparisons. A color of 0 is fully transparent.
        int color = 0;

        if (diffPrice == 0) {
            color = ContextCompat.getColor(getContext(), R.color.es_blueTextColor);
        } else if (diffPrice > 0) {
            color = ContextCompat.getColor(getContext(), R.color.es_priceUpColor);
        } else if (diffPrice < 0) {
            color = ContextCompat.getColor(getContext(), R.color.es_priceDownColor);
        }

        // Only last price, change and change percent are recolored. Name, code, settlement and the
        // quantities keep their layout colors.
        mTvLastPrice.setTextColor(color);
        mTvPriceChange.setTextColor(color);
        mTvChangePercent.setTextColor(color);
    }

}
