/*
 * RelativeLayout that shows one error message: every constructor chains to the three-argument one,
 * which inflates item_error_info into itself and keeps its error_info text view for setErrorInfo.
 */
package com.example.myzce.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;

public class BaseErrorInfo extends RelativeLayout {
    public BaseErrorInfo(Context context) {
        this(context,null);
    }

    public BaseErrorInfo(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseErrorInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.item_error_info,this);
        mErrorInfo = view.findViewById(R.id.error_info);
    }

    private TextView mErrorInfo;

    /**
     * Relies on init having found error_info; if a subclass's init skips that lookup, this throws
     * NullPointerException.
     */
    public void setErrorInfo(String errorStr){
        mErrorInfo.setText(errorStr);
    }
}
