// Stand-in for ProgressPieView (not served): a round view that fills a pie slice for the progress and draws a text in the middle.
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {
    private int myMax = 100;
    private int myProgress;
    private String myText;
    private final Paint myBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF myBounds = new RectF();

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        myBackgroundPaint.setColor(Color.LTGRAY);
        myProgressPaint.setColor(Color.DKGRAY);
        myStrokePaint.setColor(Color.DKGRAY);
        myStrokePaint.setStyle(Paint.Style.STROKE);
        myStrokePaint.setStrokeWidth(2 * density);
        myTextPaint.setColor(Color.BLACK);
        myTextPaint.setTextSize(14 * density);
        myTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return myProgress;
    }

    public void setProgress(int progress) {
        myProgress = Math.max(0, Math.min(progress, myMax));
        invalidate();
    }

    public void setText(String text) {
        myText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = myStrokePaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        myBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(myBounds, myBackgroundPaint);
        canvas.drawArc(myBounds, -90, 360f * myProgress / myMax, true, myProgressPaint);
        canvas.drawOval(myBounds, myStrokePaint);
        if (myText != null) {
            float y = myBounds.centerY() - (myTextPaint.descent() + myTextPaint.ascent()) / 2;
            canvas.drawText(myText, myBounds.centerX(), y, myTextPaint);
        }
    }
}
