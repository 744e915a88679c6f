package com.example.myzce.library.search;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a TagFlowLayout from a set of values.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas = new ArrayList<>();
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter() {
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setData(Set<T> datas) {
        mTagDatas.clear();
        if (datas != null) {
            mTagDatas.addAll(datas);
        }
        notifyDataChanged();
    }

    public void clear() {
        mTagDatas.clear();
        notifyDataChanged();
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
