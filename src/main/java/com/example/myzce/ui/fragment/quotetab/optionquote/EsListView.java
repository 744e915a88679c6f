/*
 * A ListView whose background follows the skin-support library's theme switching. A
 * SkinCompatBackgroundHelper reads the background from the XML attributes at construction and is
 * told of each later setBackgroundResource call. applySkin then has it reapply the background on a
 * skin change.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * description ：期权报价页面list
 */
public class EsListView extends ListView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;
    public EsListView(Context context) {
        this(context, null);
    }

    public EsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // The null check covers calls that arrive before the constructor has assigned the helper,
        // such as any made from the superclass constructor.
        if (mBackgroundTintHelper!= null){
            mBackgroundTintHelper.onSetBackgroundResource(resid);
        }
    }
    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null){
            mBackgroundTintHelper.applySkin();
        }
    }
}
