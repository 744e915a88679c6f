package com.example.myzce.ui.fragment.quotetab.realquote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the quote list adapters: holds the row click listener.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(View v, int position);
    }
}
