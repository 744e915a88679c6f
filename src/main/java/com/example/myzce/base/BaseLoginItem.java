/*
 * RelativeLayout that inflates item_login_item into itself and holds references to its label,
 * name, go_back and head_image views. All constructors funnel into the three-argument one, so init
 * runs once per instance.
 */
package com.example.myzce.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;

public class BaseLoginItem extends RelativeLayout implements View.OnClickListener {
    public BaseLoginItem(Context context) {
        this(context, null);
    }

    public BaseLoginItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Protected so subclasses can override it; an override that skips this body leaves the four
     * view fields null.
     */
    protected void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_login_item, this);
        mLabel = (TextView) view.findViewById(R.id.label);
        mName = (TextView) view.findViewById(R.id.name);
        mGoback = (TextView) view.findViewById(R.id.go_back);
        mHeadImage = view.findViewById(R.id.head_image);
    }

    private TextView mLabel;
    private TextView mName;
    private TextView mGoback;
    private ImageView mHeadImage;

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }
}
