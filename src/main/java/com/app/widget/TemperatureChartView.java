/*
 * Draws a multi-day forecast chart with a smoothed day-temperature curve, a night-temperature
 * curve, date labels and a tapped day marked by a vertical line, a caption box and a dot. setData
 * stores the list and invalidates, onMeasure caches the view size, and onTouchEvent stores the tap
 * x. onDraw runs computeLayout first, because it sets the spacing and padding fields that
 * drawDates, drawGridLines and drawTemperatures then read. drawTemperatures also turns the stored
 * tap x into selectedIndex while it draws. Nothing is drawn before data is set, and an exception
 * in any step ends that frame without propagating.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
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

public class TemperatureChartView extends View {
    /**
     * Measured size in pixels, refreshed in onMeasure; every vertical position is counted upward
     * from viewHeight.
     */
    public float viewHeight;
    public float viewWidth;
    /**
     * Horizontal gap between days, set by computeLayout; day i sits at x = leftPadding +
     * pointSpacing * i.
     */
    public float pointSpacing = 0;
    /**
     * Width of the sample label "311°", reserving a left column where the axis temperatures are
     * centred at leftPadding / 2.
     */
    public float leftPadding = 0;
    /**
     * Height of that same sample; half of it is added to axis-label baselines so their text
     * centres on the reference lines.
     */
    public float textHeight = 0;
    public Paint labelTextPaint;
    public Paint labelBackgroundPaint;
    public Paint selectionLinePaint;
    public Paint dateTextPaint;
    public Paint valueTextPaint;
    public Paint gridPaint;
    public Paint glowPaint;
    public Paint innerPointPaint;
    public Paint whiteDotPaint;
    public Paint highCurvePaint;
    public Paint lowCurvePaint;
    /**
     * X of the last press; 0 means no press yet and makes drawTemperatures select day 0.
     */
    public float touchX = 0;
    /**
     * Recomputed on every draw from touchX; a press outside all day bands keeps the previous
     * value.
     */
    public int selectedIndex = 0;
    public ArrayList<ForecastDay> forecastList;

    public TemperatureChartView(Context context) {
        this(context, null);
    }

    public TemperatureChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Creates every Paint once, at construction; text sizes and stroke widths go through dp2px so
     * they scale with screen density, and the draw methods only read them.
     */
    public final void initPaints() {
        dateTextPaint = new Paint();

        dateTextPaint.setColor(Color.parseColor("#999999"));
        dateTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12));
        dateTextPaint.setStyle(Paint.Style.FILL);
        dateTextPaint.setAntiAlias(true);

        valueTextPaint = new Paint();
        valueTextPaint.setColor(Color.parseColor("#333333"));
        valueTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 16));
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1f));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        selectionLinePaint = new Paint();
        selectionLinePaint.setColor(Color.parseColor("#FF7407"));
        selectionLinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        selectionLinePaint.setStyle(Paint.Style.FILL);
        selectionLinePaint.setAntiAlias(true);

        highCurvePaint = new Paint();
        highCurvePaint.setColor(Color.parseColor("#FF9C00"));
        highCurvePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        highCurvePaint.setStyle(Paint.Style.STROKE);
        highCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        highCurvePaint.setAntiAlias(true);

        lowCurvePaint = new Paint();
        lowCurvePaint.setColor(Color.parseColor("#FF7407"));
        lowCurvePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        lowCurvePaint.setStyle(Paint.Style.STROKE);
        lowCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        lowCurvePaint.setAntiAlias(true);

        labelTextPaint = new Paint();

        labelTextPaint.setColor(Color.parseColor("#ffffff"));
        labelTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 14));
        labelTextPaint.setStyle(Paint.Style.FILL);
        labelTextPaint.setAntiAlias(true);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(Color.parseColor("#FF7407"));
        labelBackgroundPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 4));
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        labelBackgroundPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#FF9C00"));
        glowPaint.setStyle(Paint.Style.FILL);
        // An OUTER blur paints only the halo outside the circle, so the white dot drawn over it
        // keeps a soft glowing edge.
        glowPaint.setMaskFilter(new BlurMaskFilter(
                AutoSizeUtils.dp2px(getContext(), 2),
                BlurMaskFilter.Blur.OUTER
        ));

        innerPointPaint = new Paint();
        innerPointPaint.setColor(Color.parseColor("#FF9C00"));
        innerPointPaint.setStyle(Paint.Style.FILL);
        innerPointPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPointPaint.setAntiAlias(true);

        whiteDotPaint = new Paint();
        whiteDotPaint.setColor(Color.WHITE);
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setStrokeCap(Paint.Cap.ROUND);
        whiteDotPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setData has not been called yet.
        if (forecastList == null) return;
        // computeLayout must run before the draw calls, which read leftPadding, pointSpacing and
        // textHeight. A NumberFormatException from a non-numeric temperature, or a failed get on
        // an empty list, lands in this catch and ends the frame at that step.
        try {
            computeLayout();
            drawDates(canvas);
            drawGridLines(canvas);
            drawTemperatures(canvas);
        }catch (Exception e){}
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /**
     * Only ACTION_DOWN moves the selection; later move and up events are consumed but ignored, so
     * dragging does not slide the selection until the next press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取用户触摸事件的类型
        // 这里是按下事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取触摸点的 X 坐标
            touchX = event.getX();

            // 重新绘制视图，以便更新预览线的位置
            invalidate();
        }

        // 返回 true 表示事件被消耗，不再向下传递
        return true;
    }

    /**
     * Draws one vertical line per day from 20dp down to a bottom margin of the width of "10/10"
     * plus 10 px. The same margin is used by the temperature scale and the selection line, so all
     * of them end at the same height.
     */
    public final void drawGridLines(Canvas canvas) {
        for (int i = 0; i < forecastList.size(); i++) {
            String time = "10/10";
            Rect rect = new Rect();
            dateTextPaint.getTextBounds(time, 0, time.length(), rect);
            int txtWidth = rect.right - rect.left;
            canvas.drawLine(
                    leftPadding + (pointSpacing * i),
                    0 + AutoSizeUtils.dp2px(getContext(), 20),
                    leftPadding + (pointSpacing * i),
                    viewHeight - txtWidth - 10,
                    gridPaint);
        }
    }

    /**
     * Labels only the even indices (0, 2, 4…), each centred under its point by subtracting half
     * its measured width, with the baseline txtHeight + 6dp above the bottom.
     */
    public final void drawDates(Canvas canvas) {
        for (int i = 0; i < forecastList.size(); i++) {
            if (i % 2 == 0) {
                String time=CalendarUtils.formatDate(CalendarUtils.parseDate(forecastList.get(i).getPredictDate(),
                        "yyyy-MM-dd"), "MM/dd");
                Rect rect = new Rect();
                dateTextPaint.getTextBounds(time, 0, time.length(), rect);
                int txtWidth = rect.right - rect.left;
                int txtHeight = rect.bottom - rect.top;
                canvas.drawText(time,
                        leftPadding - txtWidth / 2f + (pointSpacing * i),
                        viewHeight - txtHeight - AutoSizeUtils.dp2px(getContext(), 6),
                        dateTextPaint);
            }
        }
    }

    public final void drawTemperatures(Canvas canvas) {
        // One pass finds tempMin (the lowest day or night value), tempMax (the highest) and
        // tempHigh (the higher value of the first day). Example: days (20,12), (25,15), (18,9)
        // give tempHigh 20, tempMax 25, tempMin 9.
        int tempMin = 0;
        int tempMax = 0;
        int tempHigh = 0;
        for (int i = 0; i < forecastList.size(); i++) {
            if (i == 0) {
                tempHigh = Math.max(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight()));
                tempMin = Math.min(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight()));
                tempMax = tempHigh;
            } else {
                if (tempMax - Math.max(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight())) < 0) {
                    tempMax = Math.max(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight()));
                }
                if (tempMin - Math.min(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight())) > 0) {
                    tempMin = Math.min(Integer.parseInt(forecastList.get(i).getTempDay()), Integer.parseInt(forecastList.get(i).getTempNight()));
                }
            }
        }
        // Each branch yields tempMax - tempMin + 6, the range plus three degrees of room below the
        // minimum and three above the maximum; for min -3 and max 10 that is 10 + 3 + 6 = 19.
        int contentTempSize = 0;
        if (tempMin > 0) {
            contentTempSize = tempMax - tempMin + 6;
        } else if (tempMax < 0) {
            contentTempSize = tempMax - tempMin + 6;
        } else {
            contentTempSize = Math.abs(tempMax) + Math.abs(tempMin) + 6;
        }

        // dp here is pixels per degree, not a density unit. With viewHeight 400 and dp2px(20) =
        // 60: (400 - 20 - 60) / 19 ≈ 16.84. A value t is drawn at y = viewHeight - 10 - txtWidth -
        // 3*dp - (t - tempMin)*dp, so tempMin sits three degrees above the bottom margin.
        float dp = (viewHeight - 20 - AutoSizeUtils.dp2px(getContext(), 20)) / contentTempSize;
        Rect rect = new Rect();
        String time = "10/10";
        dateTextPaint.getTextBounds(time, 0, time.length(), rect);
        int txtWidth = rect.right - rect.left;
        String temp = tempMin + "°";
        Rect rect1 = new Rect();
        valueTextPaint.getTextBounds(temp, 0, temp.length(), rect1);
        int txtWidth1 = rect1.right - rect1.left;
        // Axis labels are centred in the left column at leftPadding / 2 minus half their width.
        canvas.drawText(
                temp,
                leftPadding / 2f - txtWidth1 / 2,
                viewHeight - 10 - txtWidth - 3 * dp + textHeight / 2,
                valueTextPaint);
        canvas.drawLine(
                leftPadding,
                viewHeight - 10 - txtWidth - 3 * dp,
                leftPadding + (pointSpacing * (forecastList.size() - 1)),
                viewHeight - 10 - txtWidth - 3 * dp,
                gridPaint);

        String temp1 = tempMax + "°";
        Rect rect2 = new Rect();
        valueTextPaint.getTextBounds(temp1, 0, temp1.length(), rect2);
        // Despite the name, this holds the label width, used for horizontal centring.
        int txtHeight2 = rect2.right - rect2.left;
        canvas.drawText(
                temp1,
                leftPadding / 2f - txtHeight2 / 2,
                viewHeight - 10 - txtWidth - 3 * dp - (tempMax - tempMin) * dp + textHeight / 2,
                valueTextPaint);
        canvas.drawLine(
                leftPadding,
                viewHeight - 10 - txtWidth - 3 * dp - (tempMax - tempMin) * dp,
                leftPadding + (pointSpacing * (forecastList.size() - 1)),
                viewHeight - 10 - txtWidth - 3 * dp - (tempMax - tempMin) * dp,
                gridPaint);
        // Adds a reference line for the first day's high, skipped when it equals tempMax so two
        // lines are not drawn in the same place.
        if (tempMax != tempHigh) {
            String temp3 = tempHigh + "°";
            Rect rect3 = new Rect();
            valueTextPaint.getTextBounds(temp3, 0, temp3.length(), rect3);
            int txtHeight3 = rect3.right - rect3.left;
            canvas.drawText(
                    temp3,
                    leftPadding / 2f - txtHeight3 / 2,
                    viewHeight - 10 - txtWidth - 3 * dp - (tempHigh - tempMin) * dp + textHeight / 2,
                    valueTextPaint);
            canvas.drawLine(
                    leftPadding,
                    viewHeight - 10 - txtWidth - 3 * dp - (tempHigh - tempMin) * dp,
                    leftPadding + (pointSpacing * (forecastList.size() - 1)),
                    viewHeight - 10 - txtWidth - 3 * dp - (tempHigh - tempMin) * dp,
                    gridPaint);
        }
        //time->day temp
        PointF start = new PointF();
        PointF end = new PointF();
        Path path = new Path();
        // Joins consecutive days with cubic Béziers whose two control points share the midpoint x,
        // one at the start height and one at the end height. Each segment therefore leaves and
        // enters its points horizontally and never overshoots either value. The loop runs size - 1
        // times, so a single day draws no curve.
        for (int i = 0; i < forecastList.size() - 1; i++) {
            start.x = leftPadding + (pointSpacing * i);
            start.y = viewHeight - 10 - txtWidth - 3 * dp - (Integer.parseInt(forecastList.get(i).getTempDay()) - tempMin) * dp;
            end.x = leftPadding + (pointSpacing * (i + 1));
            end.y = viewHeight - 10 - txtWidth - 3 * dp - (Integer.parseInt(forecastList.get(i + 1).getTempDay()) - tempMin) * dp;

            // 计算贝塞尔曲线的控制点
            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();

            // 设置控制点，可以根据需要调整这个公式
            controlPoint1.x = (start.x + end.x) / 2;
            controlPoint1.y = start.y;
            controlPoint2.x = (start.x + end.x) / 2;
            controlPoint2.y = end.y;
            // 绘制贝塞尔曲线
            path.moveTo(start.x, start.y);
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, end.x, end.y);
            canvas.drawPath(path, highCurvePaint);
        }
        //time->night temp
        PointF start1 = new PointF();
        PointF end1 = new PointF();
        Path path1 = new Path();
        // Same construction for the night values, stroked with lowCurvePaint.
        for (int i = 0; i < forecastList.size() - 1; i++) {
            start1.x = leftPadding + (pointSpacing * i);
            start1.y = viewHeight - 10 - txtWidth - 3 * dp - (Integer.parseInt(forecastList.get(i).getTempNight()) - tempMin) * dp;
            end1.x = leftPadding + (pointSpacing * (i + 1));
            end1.y = viewHeight - 10 - txtWidth - 3 * dp - (Integer.parseInt(forecastList.get(i + 1).getTempNight()) - tempMin) * dp;

            // 计算贝塞尔曲线的控制点
            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();

            // 设置控制点，可以根据需要调整这个公式
            controlPoint1.x = (start1.x + end1.x) / 2;
            controlPoint1.y = start1.y;
            controlPoint2.x = (start1.x + end1.x) / 2;
            controlPoint2.y = end1.y;
            // 绘制贝塞尔曲线
            path1.moveTo(start1.x, start1.y);
            path1.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, end1.x, end1.y);
            canvas.drawPath(path1, lowCurvePaint);
        }
        // 如果触摸点的 X 坐标不为 0，则根据它确定选中项
        if (touchX != 0) {


            // Day i owns the band (leftPadding - pointSpacing/2 + i*pointSpacing, leftPadding -
            // pointSpacing/2 + (i+1)*pointSpacing], centred on its point. With leftPadding 60 and
            // spacing 135, day 0 owns (-7.5, 127.5] and day 1 owns (127.5, 262.5].
            if (touchX > (leftPadding-pointSpacing/2)) {
                for (int i = 0; i < forecastList.size(); i++) {
                    if ((leftPadding-pointSpacing/2) + i * pointSpacing < touchX && touchX <= (leftPadding-pointSpacing/2) + pointSpacing * (i + 1)) {
                        selectedIndex = i;
                    }
                }
            }

        } else {
            selectedIndex = 0;
        }
        String time2 = "10/10";
        Rect rect5 = new Rect();
        dateTextPaint.getTextBounds(time2, 0, time2.length(), rect5);
        int txtWidth5 = rect5.right - rect5.left;
        // Spans the same height as the grid lines and is drawn over the selected day's grid line.
        canvas.drawLine(leftPadding + (pointSpacing * selectedIndex),
                0 + AutoSizeUtils.dp2px(getContext(), 20),
                leftPadding + (pointSpacing * selectedIndex),
                viewHeight - txtWidth5 - 10,
                selectionLinePaint);
        // 绘制预览文本
        String selectedText = CalendarUtils.formatDate(CalendarUtils.parseDate(forecastList.get(selectedIndex).getPredictDate(),
                "yyyy-MM-dd"), "MM月dd日")+" "+
                forecastList.get(selectedIndex).getConditionDay()+" "+Math.min(Integer.parseInt(forecastList.get(selectedIndex).getTempDay()),Integer.parseInt(forecastList.get(selectedIndex).getTempNight()))+"~"+
                Math.max(Integer.parseInt(forecastList.get(selectedIndex).getTempDay()),Integer.parseInt(forecastList.get(selectedIndex).getTempNight()))+"°";

        // The caption joins the date in a month/day pattern, the day condition and the
        // lower~higher of the two temperatures. Its box adds 6dp left and right and 5dp top and
        // bottom around the measured text.
        Rect rect4 = new Rect();
        labelTextPaint.getTextBounds(selectedText, 0, selectedText.length(), rect4);
        int txtWidth4 = rect4.right - rect4.left;
        int txtHeight4 = rect4.bottom - rect4.top;
        int placePadding = AutoSizeUtils.dp2px(getContext(), 6) * 2 + txtWidth4;
        int placePadding1 = placePadding / 2;
        int x = 0;
        // The box is centred over the selected point unless that would cross an edge. If half its
        // width exceeds the point's offset, it starts at leftPadding. If it would come within 6dp
        // of the right side, it is shifted so its right edge lands at viewWidth - 1. Example with
        // viewWidth 1000, leftPadding 60, a 300 px box, spacing 135 and dp2px(6) = 18: index 0
        // gives x = 0; index 3 gives 405 - 150 = 255; index 6 hits the second case, since 150 >=
        // 1000 - 888, so x = 639 and the right edge is 999.
        if (placePadding1 + leftPadding > pointSpacing * selectedIndex + leftPadding) {
            x = 0;
        } else if (placePadding1 >= viewWidth - (leftPadding + pointSpacing * selectedIndex + AutoSizeUtils.dp2px(getContext(), 6))) {
            int i = (int) (viewWidth - placePadding - leftPadding);
            x = i - 1;

        } else {
            x = (int) (pointSpacing * selectedIndex - placePadding / 2);
        }
        canvas.drawRoundRect(new RectF(leftPadding + x,
                        AutoSizeUtils.dp2px(getContext(), 2),
                        leftPadding + x + txtWidth4 + AutoSizeUtils.dp2px(getContext(), 6) * 2,
                        AutoSizeUtils.dp2px(getContext(), 2) + txtHeight4 + AutoSizeUtils.dp2px(getContext(), 5) * 2),
                AutoSizeUtils.dp2px(getContext(), 4), AutoSizeUtils.dp2px(getContext(), 4),
                labelBackgroundPaint);
        // The baseline is 2dp + text height + 4dp, inside a box that starts at 2dp and is text
        // height + 10dp tall, so the text sits near the vertical centre.
        canvas.drawText(selectedText,
                leftPadding + x + AutoSizeUtils.dp2px(getContext(), 6),
                AutoSizeUtils.dp2px(getContext(), 2) + txtHeight4 + AutoSizeUtils.dp2px(getContext(), 4),
                labelTextPaint);
        //day
        canvas.drawCircle(leftPadding + (pointSpacing * selectedIndex),
                viewHeight - txtWidth5 - 10 - 3 * dp - (Integer.parseInt(forecastList.get(selectedIndex).getTempDay()) - tempMin) * dp,
                AutoSizeUtils.dp2px(getContext(), 5),
                glowPaint);
        // Only the day curve gets a marker: the glow halo, a white 5dp disc, then a 4dp inner disc
        // that leaves a 1dp white ring. txtWidth5 measures the same "10/10" as txtWidth, so the
        // dot lands on the curve.
        canvas.drawCircle(leftPadding + (pointSpacing * selectedIndex),
                viewHeight - txtWidth5 - 10 - 3 * dp - (Integer.parseInt(forecastList.get(selectedIndex).getTempDay()) - tempMin) * dp,
                AutoSizeUtils.dp2px(getContext(), 5),
                whiteDotPaint);
        canvas.drawCircle(leftPadding + (pointSpacing * selectedIndex),
                viewHeight - txtWidth5 - 10 - 3 * dp - (Integer.parseInt(forecastList.get(selectedIndex).getTempDay()) - tempMin) * dp,
                AutoSizeUtils.dp2px(getContext(), 4),
                innerPointPaint);
    }


    /**
     * Divides the width left of nothing but the label column by the day count rather than count -
     * 1, so the last point sits one spacing short of the right edge. Example: viewWidth 1000,
     * leftPadding 60 and 7 days give ≈134.29, putting the last point near x = 865.7. An empty list
     * makes this a float division by zero, giving Infinity instead of throwing.
     */
    public final void computeLayout() {
        Rect rect5 = new Rect();
        String testText="311°";
        valueTextPaint.getTextBounds(testText, 0,testText.length(), rect5);
        leftPadding=rect5.right - rect5.left;
        textHeight=rect5.bottom - rect5.top;
        pointSpacing = (viewWidth - leftPadding) / forecastList.size();
    }

    /**
     * 设置天气预报数据
     */
    public void setData(ArrayList<ForecastDay> mForecastList) {
        // The list is held by reference, so later changes to it appear on the next redraw;
        // invalidate schedules that draw.
        this.forecastList = mForecastList;
        invalidate();
    }
}
