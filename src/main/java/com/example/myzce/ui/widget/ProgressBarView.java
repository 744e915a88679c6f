package com.example.myzce.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Start-up progress in five steps: setPosition(n) fills n of them.
 */
public class ProgressBarView extends View {
    private static final int STEPS = 5;
    private int mPosition = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        mPosition = Math.max(0, Math.min(position, STEPS));
        invalidate();
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        canvas.drawRect(0, 0, width * mPosition / (float) STEPS, height, mPaint);
    }
}
