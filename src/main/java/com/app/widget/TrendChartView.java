/*
 * Draws a horizontal daily-forecast strip: a vertical grid line for each day with a dot or rain
 * bitmap at its middle, date labels under every other day, and a rounded tooltip for the selected
 * day. setData stores the list and onMeasure caches the view size. onDraw then recomputes the
 * margin and column spacing before drawing the labels and the trend, so both draw methods depend
 * on that order. A touch-down stores its x, and the next drawTrend maps that x to the nearest
 * column. Any exception while drawing silently ends drawing for that frame.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.common.util.CalendarUtils;
import com.xy.weather.kimmai.R;

public class TrendChartView extends View {

    public Paint pointPaint;
    public Paint outlinePaint;
    public Paint lineStrokePaint;
    public Paint largeTextPaint;
    public Paint tooltipTextPaint;
    public Paint highlightLinePaint;
    public Paint tagBackgroundPaint;
    public Paint labelPaint;
    public Paint gridPaint;
    public Paint glowPaint;
    public Paint whitePaint;
    /**
     * Horizontal pixel distance between neighbouring day columns, set by computeColumnSpacing on
     * every draw.
     */
    public float columnSpacing = 0;
    /**
     * Pixel x of the first column; the same width is kept free at the right edge.
     */
    public float leftMargin = 0;
    public float viewWidth;
    public float viewHeight;
    public ArrayList<ForecastDay> dayList;
    /**
     * Pixel x of the last touch-down. Zero means no touch yet, which selects the first day.
     */
    public float touchX = 0f;
    /**
     * Index of the highlighted day. It keeps its value when a touch falls outside every column
     * band.
     */
    public int selectedIndex = 0;
    public Bitmap rainIcon;

    public TrendChartView(Context context) {
        this(context, null);
    }

    public TrendChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * Sizes the margin from half the width of a sample date label plus 6dp, so the first and last
     * labels fit. It then spreads the remaining width over size-1 gaps; max(1, …) avoids dividing
     * by zero for a single day. Example: label width 33, 6dp = 18 px and width 1000 give
     * leftMargin 16+18 = 34 and, for 8 days, spacing (1000-68)/7 ≈ 133.1.
     */
    public final void computeColumnSpacing() {
        Rect tempRect = new Rect();
        labelPaint.getTextBounds("10/10", 0, 5, tempRect);
        int monthDayWidth = (tempRect.right - tempRect.left);
        leftMargin = monthDayWidth / 2 + AutoSizeUtils.dp2px(getContext(), 6);
        float rightMargin = AutoSizeUtils.dp2px(getContext(), 6);
        columnSpacing = (viewWidth - leftMargin * 2) / Math.max(1, dayList.size() - 1);
    }

    public final void drawTrend(Canvas canvas) {
        for (int i = 0; i < dayList.size(); i++) {
            Rect tempRect = new Rect();
            labelPaint.getTextBounds("10/10", 0, 5, tempRect);
            int monthDayHeight = tempRect.right - tempRect.left;
            //画竖线
            canvas.drawLine(leftMargin + columnSpacing * i, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftMargin + columnSpacing * i, viewHeight - monthDayHeight - 10, gridPaint);
            //画雨滴和点
            if (dayList.get(i).getConditionDay().contains("雨") && rainIcon!=null){
                canvas.drawBitmap(rainIcon,null,new RectF(leftMargin + columnSpacing * i - AutoSizeUtils.dp2px(getContext(), 3), (viewHeight - monthDayHeight - 10 - AutoSizeUtils.dp2px(getContext(), 20)) / 2 + AutoSizeUtils.dp2px(getContext(), 20)-AutoSizeUtils.dp2px(getContext(), 3.75f), leftMargin + columnSpacing * i + AutoSizeUtils.dp2px(getContext(), 3), (viewHeight - monthDayHeight - 10 - AutoSizeUtils.dp2px(getContext(), 20)) / 2 + AutoSizeUtils.dp2px(getContext(), 20)+AutoSizeUtils.dp2px(getContext(), 3.75f)), null);
            }else {
                // The dot sits halfway between the line top (20dp) and the line bottom.
                canvas.drawCircle(leftMargin + columnSpacing * i, (viewHeight - monthDayHeight - 10 - AutoSizeUtils.dp2px(getContext(), 20)) / 2 + AutoSizeUtils.dp2px(getContext(), 20), AutoSizeUtils.dp2px(getContext(), 3), gridPaint);
            }
        }

        // Each column i owns the band (leftMargin + spacing·(i-½), leftMargin + spacing·(i+½)].
        // With leftMargin 40 and spacing 131.4, a touch at x=200 falls in (105.7, 237.1] and
        // selects index 1. A touch past the last band leaves the previous selection.
        if (touchX == 0f) {
            selectedIndex = 0;
        } else if (touchX > (leftMargin - (columnSpacing / 2))) {
            for (int i = 0; i < dayList.size(); i++) {
                if (((leftMargin - (columnSpacing / 2)) + (columnSpacing * i)) < touchX && touchX <= leftMargin - (columnSpacing / 2) + (columnSpacing * (i + 1))) {
                    selectedIndex = i;
                }
            }
        }
        Rect tempRect = new Rect();
        labelPaint.getTextBounds("10/10", 0, 5, tempRect);
        int monthDayHeight = tempRect.right - tempRect.left;
        //画高亮垂直线
        canvas.drawLine(leftMargin + columnSpacing * selectedIndex, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftMargin + columnSpacing * selectedIndex, viewHeight - monthDayHeight - 10, highlightLinePaint);

        // Low and high temperatures come from min and max, so a day of 12 and a night of 20 both
        // print as 12~20°. Non-numeric temperatures throw here, after the highlight line is
        // already drawn, so the tooltip is skipped.
        String day = CalendarUtils.formatDate(CalendarUtils.parseDate(dayList.get(selectedIndex).getPredictDate(), "yyyy-MM-dd"), "MM月dd日") + " " + dayList.get(selectedIndex).getConditionDay() + " " + Math.min(Integer.parseInt(dayList.get(selectedIndex).getTempDay()),Integer.parseInt(dayList.get(selectedIndex).getTempNight())) + "~" + Math.max(Integer.parseInt(dayList.get(selectedIndex).getTempDay()),Integer.parseInt(dayList.get(selectedIndex).getTempNight())) + "°";
        Rect tempRectTooltip = new Rect();
        tooltipTextPaint.getTextBounds(day, 0, day.length(), tempRectTooltip);
        int tooltipTextWidth = (tempRectTooltip.right - tempRectTooltip.left);
        int tooltipTextHeight = (tempRectTooltip.bottom - tempRectTooltip.top);
        int offset = 0;
        // Half the tooltip width, including 6dp padding on each side.
        int offsetNum = (tooltipTextWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) / 2;
        // The tooltip is pinned to the left margin when half its width would cross it. It is
        // pinned so its right edge sits 1 px inside the view when it would overflow right.
        // Otherwise it is centred on the selected column.
        if (offsetNum + leftMargin > leftMargin + columnSpacing * selectedIndex) {
            offset = 0;
        } else if (offsetNum >= viewWidth - (leftMargin + columnSpacing * selectedIndex + AutoSizeUtils.dp2px(getContext(), 6))) {
            offset = (int) (viewWidth - (tooltipTextWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) - leftMargin) - 1;
        } else {
            offset = (int) (columnSpacing * selectedIndex - (tooltipTextWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) / 2);
        }
        // Box: top at 2dp, height text plus 10dp, width text plus 12dp, corners 4dp. The text
        // baseline follows at 2dp + text height + 4dp.
        canvas.drawRoundRect(new RectF(leftMargin + offset, AutoSizeUtils.dp2px(getContext(), 2), leftMargin + offset + (tooltipTextWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2), AutoSizeUtils.dp2px(getContext(), 2) + tooltipTextHeight + AutoSizeUtils.dp2px(getContext(), 5) * 2), AutoSizeUtils.dp2px(getContext(), 4), AutoSizeUtils.dp2px(getContext(), 4), tagBackgroundPaint);
        canvas.drawText(day, leftMargin + offset + AutoSizeUtils.dp2px(getContext(), 6), AutoSizeUtils.dp2px(getContext(), 2) + tooltipTextHeight + AutoSizeUtils.dp2px(getContext(), 4), tooltipTextPaint);
    }

    public final void drawDateLabels(Canvas canvas) {
        // Only even indices get a date label, so the labels do not crowd each other. Each label is
        // centred on its column and sits 6dp above the bottom.
        for (int i = 0; i < dayList.size(); i += 2) {
            String date = CalendarUtils.formatDate(CalendarUtils.parseDate(dayList.get(i).getPredictDate(), "yyyy-MM-dd"), "MM/dd");
            Rect tempRect = new Rect();
            labelPaint.getTextBounds(date, 0, date.length(), tempRect);
            int textWidth = (tempRect.right - tempRect.left);
            int textHeight = (tempRect.bottom - tempRect.top);
            canvas.drawText(date, leftMargin - textWidth / 2f + columnSpacing * i, viewHeight - textHeight - AutoSizeUtils.dp2px(getContext(), 6), labelPaint);
        }

    }

    public final void initPaints() {
        // Loaded once per view. decodeResource returns null if decoding fails, which drawTrend
        // checks.
        rainIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_weather_rain_small);
        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        largeTextPaint = new Paint();
        largeTextPaint.setColor(Color.parseColor("#333333"));
        largeTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 16));
        largeTextPaint.setStyle(Paint.Style.FILL);
        largeTextPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        highlightLinePaint = new Paint();
        highlightLinePaint.setColor(Color.parseColor("#FF7407"));
        highlightLinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        highlightLinePaint.setStyle(Paint.Style.FILL);
        highlightLinePaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.parseColor("#F0625C"));
        outlinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setAntiAlias(true);

        lineStrokePaint = new Paint();
        lineStrokePaint.setColor(Color.parseColor("#FF7407"));
        lineStrokePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        lineStrokePaint.setStyle(Paint.Style.STROKE);
        lineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        lineStrokePaint.setAntiAlias(true);

        tooltipTextPaint = new Paint();
        tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
        tooltipTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 14));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setAntiAlias(true);

        tagBackgroundPaint = new Paint();
        tagBackgroundPaint.setColor(Color.parseColor("#FF7407"));
        tagBackgroundPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 4));
        tagBackgroundPaint.setStyle(Paint.Style.FILL);
        tagBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        tagBackgroundPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#F0625C"));
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setMaskFilter(new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 2), BlurMaskFilter.Blur.OUTER));

        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#F0625C"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData supplies a list.
        if (dayList == null) {
            return;
        }
        try {
            // Spacing must be computed first because both draw methods place columns with it. An
            // empty list throws when drawTrend reads the selected day, which ends the frame after
            // the labels.
            computeColumnSpacing();
            drawDateLabels(canvas);
            drawTrend(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so spacing and vertical positions use the measured size.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the touch-down position counts; moves do not change the selection.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            invalidate();
        }
        // Returning true consumes the gesture so the view keeps receiving its events.
        return true;
    }

    public void setData(ArrayList<ForecastDay> dataList) {
        // touchX and selectedIndex are not reset, so the previous selection carries over to the
        // new list.
        this.dayList = dataList;
        invalidate();
    }
}
