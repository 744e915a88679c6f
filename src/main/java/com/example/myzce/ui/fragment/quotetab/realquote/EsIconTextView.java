package com.example.myzce.ui.fragment.quotetab.realquote;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawing its text with the icon font from the app's assets, so icon glyph strings show
 * as icons.
 */
public class EsIconTextView extends AppCompatTextView {

    public EsIconTextView(Context context) {
        this(context, null);
    }

    public EsIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EsIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont_zenbenia.ttf"));
    }
}
