/*
 * Fills a RecyclerView column with the strike-price text of each OptionContractPair. Each row is
 * sized from the same R.dimen.y84 height and x44 text size. setPairs stores the list, and binding
 * passes each pair to initItemInfo, which writes the strike and then applies the shared layout
 * parameters.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbenia.data.bean.quote.OptionContractPair;
import com.example.myzce.R;
import com.example.myzce.utils.EsSPHelper;

import java.util.List;

public class EsStrikePriceAdapter extends RecyclerView.Adapter<EsStrikePriceAdapter.ViewHolder> {
    /**
     * Null until setPairs receives a non-null list, and getItemCount reports zero until then.
     */
    private List<OptionContractPair> mPairs;

    private Context mContext;

    /**
     * One instance is shared by every holder, and each initUI call writes its height before
     * setting it on the row.
     */
    private LinearLayout.LayoutParams layoutParams;     //各Item共用的布局参数

    public EsStrikePriceAdapter(Context context){
        mContext = context;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mContext.getResources().getDimensionPixelSize(R.dimen.y84));
    }

    @NonNull
    @Override
    public EsStrikePriceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_strike_price,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows.
        return mPairs == null ? 0 : mPairs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EsStrikePriceAdapter.ViewHolder holder, int position) {
        // Binding goes through initItemInfo with the pair itself, not through setItemInfo.
        holder.initItemInfo(mPairs.get(position));
    }

    //将合约数据传递进去
    public void setPairs(List<OptionContractPair> optionContractPairs){
        // A null list is ignored and the old one kept. An empty list is stored and gives zero
        // rows.
        if (optionContractPairs != null){
            mPairs = optionContractPairs;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLlMain;
        TextView tv_strike_price;
        int height;                 //控制行高
        float textSize;         //控制字体大小
        int quoteTextSize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlMain = itemView.findViewById(R.id.es_item_strike_price_ll_main);
            tv_strike_price = itemView.findViewById(R.id.es_item_strike_price_tv_strike_price);
        }

        /**
         * Looks the pair up in mPairs by index. A null pair, or a null or empty strike, leaves the
         * cell's text and size as they were.
         */
        public void setItemInfo(int position) {
            OptionContractPair pair = mPairs.get(position);
            if (pair == null){
                return;
            }
            if (pair.getStrikePrice() != null && !pair.getStrikePrice().isEmpty()){
                initUI();
                tv_strike_price.setText(pair.getStrikePrice());
            }

        }

        /**
         * The strike is written whatever its value. A null strike shows as empty text, since
         * TextView treats null as an empty string.
         */
        public void initItemInfo(OptionContractPair pair) {
            tv_strike_price.setText(pair.getStrikePrice());
            initUI();
        }

        /**
         * Height and text size come from dimension resources in pixels, so COMPLEX_UNIT_PX keeps
         * them from being scaled by density again.
         */
        private void initUI(){
            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            quoteTextSize = EsSPHelper.getQuoteTextSize(mContext);

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            layoutParams.height = height;
            mLlMain.setLayoutParams(layoutParams);
            tv_strike_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

    }
}
