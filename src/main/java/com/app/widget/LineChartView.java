/*
 * Draws a fixed-size chart of integer values as equal-width columns across the screen width, each
 * with a name label at the bottom, its value printed in a row near the top, a baseline above the
 * labels and a smooth curve through the values. Sizes and paints are set once from the
 * constructor. setData then derives the column width and a pixels-per-unit scale from the list and
 * requests a redraw. onDraw paints only when data holds at least one point, and it relies on
 * columnWidth and valueScale from the last setData call.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.weltetia.spxxmvtiw.DataPoint;

import java.util.ArrayList;

import app.common.util.DisplayUtils;

public class LineChartView extends View {

    public ArrayList<DataPoint> data;
    public int width, height, paddingLeft, paddingRight, paddingBottom, baselineOffset;
    public int columnWidth;

    public TextPaint namePaint, valuePaint;
    public Paint linePaint,gridPaint;

    public int labelHeight;//底部标签高度
    public int labelOffsetY;
    public float valueScale;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    public final void initSizes() {
        width = DisplayUtils.getScreenWidth(getContext());
        height = DisplayUtils.dp2px(getContext(), 145f);
        paddingLeft = DisplayUtils.dp2px(getContext(), 12f);
        paddingRight = DisplayUtils.dp2px(getContext(), 12f);
        paddingBottom = DisplayUtils.dp2px(getContext(), 20f);
        baselineOffset = DisplayUtils.dp2px(getContext(), 12f);
        labelHeight = DisplayUtils.dp2px(getContext(), 20f);
        labelOffsetY = DisplayUtils.dp2px(getContext(), 20f);
        initPaints();
    }

    public void setData(ArrayList<DataPoint> points) {
        data = points;
        // Integer division, with leftover pixels staying at the right. For example, 360px wide
        // with 12px paddings and 3 points gives 336 / 3 = 112px per column. Math.max keeps an
        // empty list from dividing by zero.
        columnWidth = (width - paddingLeft - paddingRight) / Math.max(1, data.size());

        // Starting at 0 means a list of only zero or negative values leaves maxValue at 0, and the
        // divisor below then becomes 1.
        int maxValue = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getValue() > maxValue)
                maxValue = data.get(i).getValue();
        }
        // The plot height is what remains after baselineOffset (taken twice), bottom padding,
        // label height and label offset. The largest value maps to that full height. At density 1
        // this is 145 - 12 - 20 - 20 - 20 - 12 = 61px, so a maximum of 30 gives about 2.03px per
        // unit.
        valueScale = (height - baselineOffset - paddingBottom - labelHeight - labelOffsetY - baselineOffset) * 1.0f / Math.max(1, maxValue);
        invalidate();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FF7407"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1f));

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1f));

        namePaint = new TextPaint();
        namePaint.setColor(Color.parseColor("#333333"));
        namePaint.setTextSize(DisplayUtils.dp2px(getContext(), 12f));
        namePaint.setAntiAlias(true);

        valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor("#999999"));
        valuePaint.setTextSize(DisplayUtils.dp2px(getContext(), 12f));
        valuePaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, so the view is always the screen width by 145dp.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && !data.isEmpty()) {
            drawNames(canvas);
            //底下标线
            drawAxis(canvas);
            drawValues(canvas);
            drawCurve(canvas);
        }
    }

    /**
     * 顶部的数值
     *
     * @param canvas
     */
    public final void drawValues(Canvas canvas) {
        for (int i = 0; i < data.size(); i++) {
            float textWidth = valuePaint.measureText(data.get(i).getValue() + "");
            // Centres the text in column i. columnWidth / 2 is integer division before the float
            // text width is subtracted.
            int x = (int) (paddingLeft + i * columnWidth + (columnWidth / 2 - textWidth / 2));
            // The baseline is the same for every value, so the numbers form one row at the top
            // whatever their size.
            int y = paddingBottom + labelOffsetY;
            canvas.drawText(data.get(i).getValue() + "", x, y, valuePaint);
        }
    }

    /**
     * 底下级别的标注
     *
     * @param canvas
     */
    public final void drawNames(Canvas canvas) {
        for (int i = 0; i < data.size(); i++) {
            float textWidth = namePaint.measureText(data.get(i).getName());
            int x = (int) (paddingLeft + i * columnWidth + (columnWidth / 2 - textWidth / 2));
            // Places the text baseline half the font height below the middle of the label band,
            // which lies just above baselineOffset from the bottom.
            int y = (int) (height - baselineOffset
                    - (labelHeight / 2 - (namePaint.getFontMetrics().bottom - namePaint.getFontMetrics().top) / 2));
            canvas.drawText(data.get(i).getName(), x, y, namePaint);
        }
    }

    /**
     * 底下的标线
     *
     * @param canvas
     */
    public final void drawAxis(Canvas canvas) {
        int startX = paddingLeft;
        // The line spans every column and sits on the top edge of the label band, the same y that
        // a zero value maps to in drawCurve.
        int endX = paddingLeft + columnWidth * data.size();
        canvas.drawLine(startX, height - baselineOffset - labelHeight, endX, height - baselineOffset - labelHeight, gridPaint);
    }

    /**
     * 画曲线
     *
     * @param canvas
     */
    public final void drawCurve(Canvas canvas) {
        PointF prePoint = new PointF();
        PointF presentPoint = new PointF();
        Path path = new Path();

        // One cubic segment per adjacent pair, so a single point draws no curve.
        for (int i = 0; i < data.size() - 1; i++) {
            if (i == 0) {
                // The first segment starts at the left edge of its column rather than its centre.
                // Together with the last segment ending at the right edge, the curve covers the
                // whole axis. With exactly two points, both edge cases apply to the one segment.
                prePoint.x = paddingLeft + columnWidth * i;
            } else
                prePoint.x = paddingLeft + columnWidth * i + columnWidth / 2;
            // Canvas y grows downward, so larger values are drawn higher and a value of 0 lies on
            // the axis.
            prePoint.y = height - labelHeight - baselineOffset - valueScale * data.get(i).getValue();
            if (i == data.size() - 2) {
                presentPoint.x = paddingLeft + (i + 1) * columnWidth + columnWidth;

            } else
                presentPoint.x = paddingLeft + (i + 1) * columnWidth + columnWidth / 2;
            presentPoint.y = height - labelHeight - baselineOffset - valueScale * data.get(i + 1).getValue();

            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();

            // Both control points share the midpoint x but keep the y of their nearer endpoint.
            // This gives each segment a horizontal tangent at both ends and an S shape between
            // differing values.
            controlPoint1.x =
                    controlPoint2.x = (prePoint.x + presentPoint.x) / 2;
            controlPoint1.y = prePoint.y;
            controlPoint2.y = presentPoint.y;

            path.moveTo(prePoint.x, prePoint.y);
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                    presentPoint.x, presentPoint.y);
            canvas.drawPath(path, linePaint);
        }
    }

}
