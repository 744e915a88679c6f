/*
 * Provides a single period tab made of a text label and a selection indicator inflated from a
 * layout. Selection toggles the indicator, and orientation changes the padding.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;

class EsKLinePeriodTabItem extends RelativeLayout {
    private TextView mTextView;
    private View   mIndicator;

    public EsKLinePeriodTabItem(Context context) {
        this(context, null);
    }

    public EsKLinePeriodTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLinePeriodTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without a parent and then added as the only child, so the layout's root params
        // are not applied.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.es_kline_view_peroid_tab, null));
        mTextView = findViewById(R.id.es_kline_period_tab_name);
        mIndicator = findViewById(R.id.es_kline_period_tab_indicator);
    }

    public void setTextColor(ColorStateList color) {
        if(color != null) {
            mTextView.setTextColor(color);
        }
    }

    public void setText(String text) {
        if(text != null) {
            mTextView.setText(text);
        }
    }

    public String getText() {
        if(mTextView != null) {
            return mTextView.getText().toString();
        }
        return "";
    }

    /**
     * The indicator uses INVISIBLE rather than GONE when unselected, so the tab keeps the same
     * size whether or not it is selected.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if(selected){
            mIndicator.setVisibility(View.VISIBLE);
        } else{
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both orientations use the same x40 text size and x20 left padding. Only the right padding
     * differs: x100 in landscape and x25 in portrait.
     */
    public void setViewLandscape(boolean isLandscape) {
        if(isLandscape) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x40));
            setPadding((int)getResources().getDimension(R.dimen.x20), 0, (int)getResources().getDimension(R.dimen.x100), 0);
        } else {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x40));
            setPadding((int)getResources().getDimension(R.dimen.x20), 0, (int)getResources().getDimension(R.dimen.x25), 0);
        }
    }
}
