package com.example.myzce.ui.fragment.quotetab.realquote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myzce.R;

import java.util.List;

/**
 * Horizontal commodity selector. The name list is kept by reference, so callers fill it in place
 * and then call updateCommodityName. Each row carries its position as an Integer tag.
 */
public class EsCommodityListAdapter extends RecyclerView.Adapter<EsCommodityListAdapter.ViewHolder> {

    private List<String> mCommodityNameList;
    private OnCommodityItemClickListener mListener;

    public void setCommodityNameList(List<String> commodityNameList) {
        mCommodityNameList = commodityNameList;
    }

    public void updateCommodityName() {
        notifyDataSetChanged();
    }

    public void setOnCommodityItemClickListener(OnCommodityItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvName.setText(mCommodityNameList.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCommodityNameList == null ? 0 : mCommodityNameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_commodity_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCommodityItemClick(v);
                    }
                }
            });
        }
    }

    public interface OnCommodityItemClickListener {
        void onCommodityItemClick(View itemView);
    }
}
