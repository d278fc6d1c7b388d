// Stand-in for FrameOverlayView of Baidu's ocr_ui module (shipped only inside Baidu's SDK zip): dims the view
// outside a crop frame; the frame's corners can be dragged to resize it and its inside to move it.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FrameOverlayView extends View {
    private static final int NONE = -1, MOVE = 4;

    private final RectF frame = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minSize;
    private int dragging = NONE;
    private float lastX, lastY;

    public FrameOverlayView(Context context) {
        this(context, null);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 48 * density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
        border.setColor(Color.WHITE);
    }

    public Rect getFrameRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipOutRect(frame);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = cornerAt(x, y);
                if (dragging == NONE && frame.contains(x, y)) dragging = MOVE;
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) return false;
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragging = NONE;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or NONE. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) return i;
        }
        return NONE;
    }

    private void drag(float dx, float dy) {
        int w = getWidth(), h = getHeight();
        if (dragging == MOVE) {
            dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
            frame.offset(dx, dy);
            return;
        }
        if (dragging == 0 || dragging == 2) frame.left = clamp(frame.left + dx, 0, frame.right - minSize);
        else frame.right = clamp(frame.right + dx, frame.left + minSize, w);
        if (dragging == 0 || dragging == 1) frame.top = clamp(frame.top + dy, 0, frame.bottom - minSize);
        else frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, h);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }
}
