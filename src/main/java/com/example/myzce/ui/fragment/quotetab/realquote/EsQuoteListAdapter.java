package com.example.myzce.ui.fragment.quotetab.realquote;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myzce.R;
import com.example.myzce.utils.EsSPHelper;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.QuoteBetData;

import java.util.ArrayList;

/**
 * Rows of the futures quote list: name, last price, change or change% and volume or position
 * (single rows), or all of them on two lines (double rows). Values are read from QuoteBetData at
 * bind time, so notifyItemChanged redraws a row with the latest quote.
 */
public class EsQuoteListAdapter extends BaseListAdapter<EsQuoteListAdapter.ViewHolder> {

    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_DOUBLE = 1;

    private Context mContext;
    private ArrayList<Contract> mContracts = new ArrayList<>();
    private boolean mShowChange = true;
    private boolean mShowInventory = false;
    private boolean mShowSingle = true;

    public EsQuoteListAdapter(Context context) {
        mContext = context;
    }

    public void setListContract(ArrayList<Contract> contracts) {
        mContracts = contracts;
    }

    /**
     * true shows the change, false the change percentage.
     */
    public void setShowChange(boolean showChange) {
        mShowChange = showChange;
    }

    /**
     * true shows the position, false the volume.
     */
    public void setShowInventory(boolean showInventory) {
        mShowInventory = showInventory;
    }

    public void setShowSingle(boolean showSingle) {
        mShowSingle = showSingle;
    }

    @Override
    public int getItemViewType(int position) {
        return mShowSingle ? TYPE_SINGLE : TYPE_DOUBLE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SINGLE ? R.layout.item_quote_list_single : R.layout.item_quote_list_double;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mContracts.get(position));
    }

    @Override
    public int getItemCount() {
        return mContracts == null ? 0 : mContracts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCode, tvLast, tvPreSettle, tvChange, tvChangePercent, tvQty, tvPosition;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.es_item_quote_tv_name);
            tvCode = itemView.findViewById(R.id.es_item_quote_tv_code);
            tvLast = itemView.findViewById(R.id.es_item_quote_tv_last);
            tvPreSettle = itemView.findViewById(R.id.es_item_quote_tv_pre_settle);
            tvChange = itemView.findViewById(R.id.es_item_quote_tv_change);
            tvChangePercent = itemView.findViewById(R.id.es_item_quote_tv_change_percent);
            tvQty = itemView.findViewById(R.id.es_item_quote_tv_qty);
            tvPosition = itemView.findViewById(R.id.es_item_quote_tv_position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickItem(v, getAdapterPosition());
                    }
                }
            });
        }

        void bind(Contract contract) {
            initUI();
            tvName.setText(contract.getContractName());
            QuoteBetData data = new QuoteBetData(contract);
            int method = EsSPHelper.getPriceCalculateMethod(mContext);
            boolean valid = data.isValid() && data.getLastPrice() != 0;
            String last = valid ? data.getLastPriceString() : "--";
            String change = valid ? data.getPriceChangeString(method) : "--";
            String changePercent = valid ? data.getPriceChangePercentageString(method) : "--";
            String volume = EsQuoteUtil.dealLargeQty(mContext, data.getTotalQty());
            String position = EsQuoteUtil.dealLargeQty(mContext, data.getPosition());
            int updown = valid ? data.priceUpOrDown(method) : 0;
            int color = ContextCompat.getColor(mContext, updown > 0 ? R.color.es_priceUpColor
                    : updown < 0 ? R.color.es_priceDownColor : R.color.es_blueTextColor);

            tvLast.setText(last);
            tvLast.setTextColor(color);
            tvChange.setTextColor(color);
            if (mShowSingle) {
                tvChange.setText(mShowChange ? change : changePercent);
                tvQty.setText(mShowInventory ? position : volume);
            } else {
                tvCode.setText(EsDataApi.getContractCode(contract.getContractNo()));
                tvPreSettle.setText(data.isValid() ? data.getPreSettlePriceString() : "--");
                tvChange.setText(change);
                tvChangePercent.setText(changePercent);
                tvChangePercent.setTextColor(color);
                tvQty.setText(volume);
                tvPosition.setText(position);
            }
        }

        /**
         * Text size and single-row height follow the quote text size setting (0 largest .. 3).
         */
        private void initUI() {
            int textSize = EsSPHelper.getQuoteTextSize(mContext);
            int sizeRes = textSize == 0 ? R.dimen.x50 : textSize == 1 ? R.dimen.x44 : R.dimen.x40;
            int heightRes = textSize == 0 ? R.dimen.y120 : textSize == 1 ? R.dimen.y100 : R.dimen.y85;
            float px = mContext.getResources().getDimensionPixelSize(sizeRes);
            for (TextView tv : new TextView[]{tvName, tvCode, tvLast, tvPreSettle, tvChange, tvChangePercent, tvQty, tvPosition}) {
                if (tv != null) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
            }
            if (mShowSingle) {
                itemView.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(heightRes);
            }
        }
    }
}
