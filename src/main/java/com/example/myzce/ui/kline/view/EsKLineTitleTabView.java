/*
 * Provides a title tab with a text label and an underline indicator. The indicator width follows
 * the measured text width, and the indicator is shown only when the tab is selected.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;

public class EsKLineTitleTabView extends RelativeLayout {
    private TextView mTextView;
    private View mIndicator;

    public EsKLineTitleTabView(Context context) {
        this(context, null);
    }

    public EsKLineTitleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineTitleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.es_kline_title_tab_view, null));

        mTextView = findViewById(R.id.es_kline_title_tab_name);
        mIndicator = findViewById(R.id.es_kline_title_tab_indicator);
    }

    public void setText(String text) {
        if (text != null) {
            mTextView.setText(text);

            //设置下标的宽度
            ViewGroup.LayoutParams indicatorLp = mIndicator.getLayoutParams();
            // The width is measured with the label's current paint. If the text size changes
            // later, the indicator keeps the width measured here until setText is called again.
            indicatorLp.width = (int) mTextView.getPaint().measureText(text);
            mIndicator.setLayoutParams(indicatorLp);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(INVISIBLE);
        }
        super.setSelected(selected);
    }
}
