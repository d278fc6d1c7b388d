/*
 * Draws a horizontally scrolling hourly weather chart as one custom view: a smoothed temperature
 * curve with a gradient fill, weather icons and wind-level labels grouped into runs of equal
 * values, hour labels along the bottom, a label column pinned to the visible left edge, and a
 * draggable-looking dot with a tooltip. setHourItems maps each temperature to a point between
 * highTempY and lowTempY, records the hours where the weather changes, and resizes the view.
 * setScroll stores the scroll position, from which the handle x and the selected hour are derived.
 * onDraw paints layers in a fixed order, so later layers cover earlier ones. The draw helpers
 * share the pointXs/pointYs scratch lists and the two run counters.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.core.motion.utils.HyperSpline;
import androidx.core.content.ContextCompat;

import com.weltetia.spxxmvtiw.HourWeather;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.common.util.DisplayUtils;
import com.xy.weather.kimmai.R;

/**
 * 24 小时天气图：左侧标签栏固定，曲线区随滚动移动。
 */
public class HourlyWeatherChart extends View {

    /**
     * Fill paint shared by the full area and the selected-run area; each of those methods sets a
     * fresh vertical gradient shader on it before drawing.
     */
    public Paint areaPaint;
    public Paint linePaint;
    /**
     * Measured size of the view, returned as-is by onMeasure; width grows with the number of hours
     * in setHourItems.
     */
    public int width, height;
    /**
     * leftPadding is both the width of the pinned label column and the x where hour 0's slot
     * starts.
     */
    public int leftPadding, rightPadding;
    /**
     * Horizontal width in px of one hour slot; every x position in the chart is leftPadding plus a
     * multiple of it.
     */
    public int itemWidth;
    public List<HourWeather> hourItems;
    public TextPaint textPaint;
    /** 左侧标签栏的白色背景 */
    public Paint scrollBarPaint;
    public Paint dotPaint;
    public Paint centerDotPaint;
    /** 圆点外圈光晕 */
    public Paint glowPaint;
    /** 圆点旁提示框中的白色文字 */
    public TextPaint whiteTextPaint;
    public Paint scrollHandleStrokePaint;
    /**
     * Height of the bottom strip that holds the hour labels; the wind backgrounds sit directly
     * above it.
     */
    public int bottomOffset;
    /**
     * Pixel bounds of the text "风力" measured once in initPaints; its height is used to center
     * labels vertically.
     */
    public Rect textBounds;
    /** 最低温、最高温对应的 Y 坐标 */
    public int lowTempY;
    public int highTempY;
    /**
     * Length of the current run of equal wind levels while drawWindLevel walks the hours in order;
     * it resets to 1 each time a run is drawn.
     */
    public int windRunLength = 1;
    /**
     * Same counter as windRunLength, but for runs of equal weather, used by drawIcon.
     */
    public int weatherRunLength = 1;
    /**
     * Gap between the lowest possible area fill and the bottom strip; the fills close along the
     * line height - bottomOffset - bottomPadding.
     */
    public int bottomPadding;
    /**
     * Scratch lists rebuilt by each curve-drawing method on every frame, holding the knot x and y
     * coordinates passed to computeSpline.
     */
    public List<Integer> pointXs = new ArrayList<>();
    public List<Integer> pointYs = new ArrayList<>();
    public Paint iconPaint;
    /** 天气图标宽度（px） */
    public int iconWidth;
    public int scrollRange = 0; // 总滚动范围
    public int scrollX = 0; // 当前滚动位置
    /**
     * Index of the hour slot under the handle; it becomes -1 only when findSelectedIndex runs on
     * an empty list.
     */
    public int selectedIndex = 0; // 当前选中的小时索引
    public int minTemperature;
    public int maxTemperature;
    /**
     * An entry k means hour k and hour k+1 have different weather, so the curve gets a white
     * divider at the x of hour k+1.
     */
    public List<Integer> weatherBreaks = new ArrayList<>(); // 天气变化前一个小时的索引

    public HourlyWeatherChart(Context context) {
        this(context, null);
    }

    public HourlyWeatherChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDimens runs here so that padding, slot width and the temperature band exist before any
     * setHourItems call, which depends on them.
     */
    public HourlyWeatherChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    /**
     * Maps scroll progress onto the full content width: x = itemWidth*n*scrollX/scrollRange +
     * leftPadding. For example, with 24 hours of 90 px, scrollRange 1000 and scrollX 500, it gives
     * 1080 + leftPadding. The product is taken before the division to keep integer precision, and
     * max(1, …) avoids dividing by zero before setScroll has run.
     */
    private int getScrollBarX() {
        return (itemWidth * hourItems.size()) * scrollX / Math.max(1, scrollRange) + leftPadding;
    }

    /**
     * Returns the handle's y by interpolating along straight lines between hourly points, not
     * along the spline. Slot i spans leftPadding + i*itemWidth to the next slot, and a temp
     * point's x is its slot start, so the fraction is (barX - p1.x)/itemWidth. With itemWidth 90
     * and barX = leftPadding + 45, slot 0 is found and the y is halfway between hour 0 and hour 1.
     */
    private int getTempBarY() {
        int scrollBarX = getScrollBarX();
        int accumulatedX = leftPadding;
        Point p2 = null;
        Point p1 = null;

        int index = 0;
        for (; index < hourItems.size(); index++) {
            accumulatedX += itemWidth;
            if (scrollBarX < accumulatedX) {
                p1 = hourItems.get(index).getTempPoint();
                break;
            }
        }
        // In the last slot there is no next point to interpolate toward, and if no slot matched,
        // p1 stays null; both cases fall through to the last hour's y.
        int nextIndex = index + 1;
        if (nextIndex < hourItems.size() && p1 != null) {
            p2 = hourItems.get(nextIndex).getTempPoint();
            // 在相邻两点之间按 X 线性插值求 Y
            return (int) (p1.y + (p2.y - p1.y) * ((scrollBarX - hourItems.get(index).getTempPoint().x) * 1.0 / itemWidth));
        }

        return hourItems.get(hourItems.size() - 1).getTempPoint().y;
    }

    /**
     * Must be called for every index in ascending order. While the next hour has the same weather
     * it only extends weatherRunLength; at a change or at the last hour it draws one icon for the
     * whole run and resets the counter. For weathers A,A,A,B, indices 0 and 1 grow the run to 3,
     * and index 2 draws A over slots 0 to 2. The last index always takes the drawing branch, so a
     * complete pass leaves the counter at 1.
     */
    public final void drawIcon(Canvas canvas, int index) {
        //画天气图标
        if (index <= hourItems.size() - 2
                && hourItems.get(index).getWeather().equals(hourItems.get(index + 1).getWeather())) {
            weatherRunLength++;
        }
        else if ((index <= hourItems.size() - 2 && !hourItems.get(index).getWeather().equals(hourItems.get(index + 1).getWeather()))
                || index == hourItems.size() - 1) {

            // The run started weatherRunLength-1 slots before this index; endX is the exclusive
            // right edge of the run.
            int startX = leftPadding + (index - (weatherRunLength - 1)) * itemWidth;
            int endX = startX + weatherRunLength * itemWidth;
            // Icons sit 5dp below the lowest-temperature line, in a band 24dp tall that matches
            // iconWidth.
            float startY = lowTempY + DisplayUtils.dp2px(getContext(), 5);
            float endY = startY + DisplayUtils.dp2px(getContext(), 24);
            // The bitmap is decoded from the hour's resource id on every draw; src covers the
            // whole bitmap, so it is scaled into dst.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), hourItems.get(index).getIcon());
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(startX, startY, endX, endY);

            // For multi-hour runs, the span is clipped to the visible window, so the icon stays
            // centered in the on-screen part of the run while scrolling. The clipped span is kept
            // at least one slot wide, so the icon stops at the run's edge instead of sliding past
            // it.
            if (weatherRunLength > 1) {
                int center;
                if (getScreenLeftX() > startX  && getScreenLeftX() < endX) {
                    startX = (int) getScreenLeftX();
                    if((endX - startX) < itemWidth) {
                        startX = (endX - itemWidth);
                    }
                }
                if (endX > getScreenRightX()  && startX < getScreenRightX()) {
                    endX = (int) getScreenRightX();
                    if((endX - startX) < itemWidth) {
                        endX = startX + itemWidth;
                    }
                }
                center = startX + (endX - startX) / 2;
                startX = center - iconWidth / 2;
                endX = startX + iconWidth;
                dst = new RectF(startX, startY, endX, endY);
            }
            else {
                // A single-hour run simply centers the icon in its own slot.
                int center;
                center = startX + itemWidth / 2;
                startX = center - iconWidth / 2;
                endX = startX + iconWidth;
                dst = new RectF(startX, startY, endX, endY);
            }
            // 绘制天气图标
            canvas.drawBitmap(bitmap, src, dst, iconPaint);

            weatherRunLength = 1;
        }
    }

    /**
     * Called by the scroll owner with the current offset and its total range; the selected hour is
     * recomputed before the redraw so the tooltip and the area overlay match the new handle
     * position.
     */
    public void setScroll(int scrollX, int range, int coll) {
        this.scrollRange = range;
        this.scrollX = scrollX;
        selectedIndex = findSelectedIndex();
        invalidate();
    }

    /**
     * Left edge of the visible curve area in content coordinates, just right of the pinned label
     * column and widened by 9dp.
     */
    public float getScreenLeftX() {
        return scrollX + leftPadding - DisplayUtils.dp2px(getContext(), 9);
    }

    /**
     * The padding and 9dp terms cancel, so this equals scrollX plus the screen width, the right
     * edge of the viewport.
     */
    public float getScreenRightX() {
        return getScreenLeftX() + DisplayUtils.getScreenWidth(getContext()) - leftPadding+ DisplayUtils.dp2px(getContext(), 9);
    }

    /**
     * Labels every second hour, left-aligned at the start of its slot, since textPaint keeps the
     * default alignment.
     */
    public final void drawHourLabels(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            if (i % 2 == 0) {
                String hour;
                int x = (int) (leftPadding + itemWidth * i);
                // The stamp is parsed as an integer to zero-pad single digits, for example "7"
                // becomes "07:00"; a non-numeric stamp makes parseInt throw.
                if (Integer.parseInt(hourItems.get(i).getTempStamp()) <= 9) {
                    hour = "0" + hourItems.get(i).getTempStamp() + ":00";
                } else {
                    hour = hourItems.get(i).getTempStamp() + ":00";
                }
                // The baseline is raised by half the strip height minus half the text height,
                // which roughly centers the label in the bottom strip.
                canvas.drawText(hour, x, height - (bottomOffset / 2 -(textBounds.bottom-textBounds.top) / 2), textPaint);
            }
        }
    }

    /**
     * The half-slot offsets on both sides cancel, so index i is returned when barX < leftPadding +
     * (i+1)*itemWidth, which is the same slot getTempBarY uses. With itemWidth 90 and barX =
     * leftPadding + 100, i=0 fails (145 < 135 is false) and i=1 passes, so it returns 1.
     */
    public final int findSelectedIndex() {
        int barX = this.getScrollBarX();
        int timeX = leftPadding + itemWidth / 2;

        for (int i = 0; i < hourItems.size(); i++) {
            timeX += itemWidth;
            if (barX + itemWidth / 2 < timeX) {
                return i;
            }
        }

        // A handle past the last slot is clamped to the last hour; an empty list yields -1.
        return hourItems.size() - 1;
    }

    /**
     * Linearly maps temperature from [minTemperature, maxTemperature] onto [lowTempY, highTempY],
     * with y decreasing upward. With min 10, max 20, lowTempY 300 and highTempY 133, 15° gives 300
     * - 0.5*167 = 216.5, truncated to 216. If all temperatures are equal, max(1, …) avoids a zero
     * divisor and every point lands on lowTempY.
     */
    public final Point temperaturePoint(int startX, int endX, int temperature) {
        double minTemp = Double.valueOf(lowTempY);    // 最低温对应的 Y（靠下）
        double maxTemp = Double.valueOf(highTempY);    // 最高温对应的 Y（靠上）
        int nakedTemp = minTemperature; // 最低温度
        int actualMaxTemp = maxTemperature;  // 最高温度
        double endY = minTemp - (temperature - nakedTemp) * 1.0 / Math.max(1, actualMaxTemp - nakedTemp) * (minTemp - maxTemp);
        Point tempPoint = new Point(startX, (int) endY);
        return tempPoint;
    }

    /**
     * 绘制温度渐变区域及天气分段的白色线条
     */
    public final void drawTemperatureCurve(Canvas canvas) {
        // areaPath is the filled shape under the curve; smoothPath traces the same curve but drops
        // to the baseline and back at each weather break, and is stroked white so that only those
        // vertical dividers show against the orange line drawn later.
        Path areaPath = new Path();

        Path smoothPath = new Path();
        // 初始化三次样条插值需要的点
        pointXs.clear();
        pointYs.clear();
        // Knots are the hourly temp points plus one extra at the last hour's x + itemWidth with
        // the same y, so the curve extends flat across the final slot. The else covers only the
        // pointXs add, so pointYs gets every y and the last one twice; both lists end up with n+1
        // entries.
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            }
            else
                pointXs.add(hourItems.get(i).getTempPoint().x);
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }
        // x and y are splined separately against the same parameter, so segment k runs from knot k
        // (t=0) to knot k+1 (t=1).
        List<HyperSpline.Cubic> splineX = computeSpline(pointXs);
        List<HyperSpline.Cubic> splineY = computeSpline(pointYs);
        /*填充区域*/
        // 从第一个点开始
        areaPath.moveTo((float) splineX.get(0).eval(0), (float) splineY.get(0).eval(0));
        smoothPath.moveTo((float) splineX.get(0).eval(0), (float) splineY.get(0).eval(0));
        for (int index = 0; index < splineX.size(); index++) {
            // Each segment is flattened into 30 straight lines at t = 1/30 … 1, which is smooth
            // enough at this slot width.
            for (int j = 1; j <= 30; j++) {
                // 此处应优化，不应该重复调用
                areaPath.lineTo(
                        (float) splineX.get(index).eval(j / 30F),
                        (float) splineY.get(index).eval(j / 30F));
                smoothPath.lineTo(
                        (float) splineX.get(index).eval(j / 30F),
                        (float) splineY.get(index).eval(j / 30F));
            }
            // At the end of segment k, which is at hour k+1's x, a break k draws a vertical stroke
            // down to the fill baseline and back to the curve.
            for (int i = 0; i < weatherBreaks.size(); i++) {
                int weatherChangeIndex = weatherBreaks.get(i);
                if (weatherChangeIndex == index && index != hourItems.size() - 1) {
                    smoothPath.lineTo((float) splineX.get(index).eval(1), height-bottomOffset - bottomPadding);
                    smoothPath.lineTo((float) splineX.get(index).eval(1), (float) splineY.get(index).eval(1));
                }
            }
        }
        // Closing the area runs down from the end of the extended curve, along the baseline, and
        // back up to the first point.
        areaPath.lineTo((float) splineX.get(splineX.size() - 1).eval(1), height-bottomOffset - bottomPadding);
        areaPath.lineTo((float) splineX.get(0).eval(0), height-bottomOffset - bottomPadding);
        areaPath.lineTo((float) splineX.get(0).eval(0), (float) splineY.get(0).eval(0));
        areaPath.close();

        // 找到温度最高点
        int highestIndex = 0;
        // The gradient starts at the y of the first hottest hour, so the strongest color sits at
        // the top of the curve and fades toward the baseline.
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(highestIndex).getTemperature()) {
                highestIndex = i;
            }
        }
        // 从最高点向底部渐变
        areaPaint.setShader(new LinearGradient(
                hourItems.get(highestIndex).getTempPoint().x,
                hourItems.get(highestIndex).getTempPoint().y,
                hourItems.get(highestIndex).getTempPoint().x,
                height-bottomOffset - bottomPadding,
                Color.parseColor("#8cFF7407"),
                Color.parseColor("#11FF7407"), Shader.TileMode.MIRROR
        ));
        // 绘制填充区域
        canvas.drawPath(areaPath, areaPaint);

        // 绘制线条
        canvas.drawPath(smoothPath, whiteStrokePaint);
    }

    public TextPaint windTextPaint;
    public Paint whiteStrokePaint;

    public final void initPaints() {

        //area fill
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setStrokeCap(Paint.Cap.ROUND);
        areaPaint.setStrokeJoin(Paint.Join.ROUND);
        areaPaint.setStrokeWidth(1);


        // 左侧标签栏背景画笔
        scrollBarPaint = new Paint();
        // Drawn opaque over the curve in drawScrollBar, so the parts of the chart that scroll
        // under the label column are hidden.
        scrollBarPaint.setColor(Color.parseColor("#ffffff")); // 白色
        scrollBarPaint.setAntiAlias(true);
        scrollBarPaint.setStyle(Paint.Style.FILL);

        //温度折线仅描边
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FF7407"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 2));
        // 白色描边
        whiteStrokePaint = new Paint();
        whiteStrokePaint.setColor(Color.parseColor("#ffffff"));
        whiteStrokePaint.setAntiAlias(true);
        whiteStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        whiteStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1.5f));

        // text
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        textPaint.setAntiAlias(true);
        windTextPaint = new TextPaint();
        windTextPaint.setColor(Color.parseColor("#333333"));
        windTextPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        windTextPaint.setAntiAlias(true);
        whiteTextPaint = new TextPaint();
        whiteTextPaint.setColor(Color.parseColor("#ffffff"));
        whiteTextPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);

        // icon
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        scrollHandleStrokePaint = new Paint();
        scrollHandleStrokePaint.setColor(Color.parseColor("#FF7407")); // 橙色
        scrollHandleStrokePaint.setAntiAlias(true);
        scrollHandleStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        scrollHandleStrokePaint.setStyle(Paint.Style.STROKE);
        scrollHandleStrokePaint.setStrokeWidth(2);

        textBounds = new Rect();
        // Only the height and width of this sample string are used, to center the column labels
        // and the hour labels.
        textPaint.getTextBounds("风力", 0, 2, textBounds);

        // 外圈光晕：与圆点同心同半径，带模糊，产生发光效果
        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#FF7407")); // 橙色
        glowPaint.setStyle(Paint.Style.FILL);
        // An OUTER blur draws only outside the shape's edge, so the white dot of the same radius
        // drawn on top stays crisp with a halo around it.
        glowPaint.setMaskFilter(new BlurMaskFilter(
                AutoSizeUtils.dp2px(getContext(), 3), BlurMaskFilter.Blur.OUTER));
        // 中心小圆实心橙色点
        centerDotPaint = new Paint();
        centerDotPaint.setColor(Color.parseColor("#FF7407"));
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setStrokeCap(Paint.Cap.ROUND);
        centerDotPaint.setAntiAlias(true);

        // 白色圆点
        dotPaint = new Paint();
        dotPaint.setColor(0xFFFFFFFF);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);
    }

    /**
     * Layer order matters: the selected-run overlay sits on the full fill, the orange line on
     * both, and the label column and handle are painted last so they cover whatever has scrolled
     * beneath them. An empty list returns before any helper indexes it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hourItems == null || hourItems.isEmpty()) {
            return;
        }
        // ---- 绘制24小时数字 ----
        drawHourLabels(canvas);
        // ---- 温度渐变区域 ----
        drawTemperatureCurve(canvas);
        // Drawing the same translucent gradient a second time over the selected weather run makes
        // that run appear more saturated than the rest.
        drawWeatherArea(canvas);

        // 绘制温度线条
        drawCurveLine(canvas);

        // 绘制天气图标
        drawIcons(canvas);

        // ---- 风力阶段背景 ----
        drawWindLevels(canvas);

        //滚动条一直画
        drawScrollBar(canvas);
        drawScrollHandle(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The measure specs are overridden with the fixed width and height fields, so the view always
     * takes its content size; setHourItems calls requestLayout after changing width so this runs
     * again.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Builds a natural cubic spline through equally spaced knots and returns one Hermite-form
     * cubic per gap, with eval(0) = p[i] and eval(1) = p[i+1]. It solves the tridiagonal tangent
     * system 2D0+D1 = 3(p1-p0), D(i-1)+4Di+D(i+1) = 3(p(i+1)-p(i-1)), D(n-2)+2D(n-1) =
     * 3(p(n-1)-p(n-2)) with a forward sweep and back-substitution. It needs at least two
     * coordinates, which the callers' extra end knot always supplies.
     */
    public final List<HyperSpline.Cubic> computeSpline(List<Integer> coordinates) {
        int i;
        // 1. Evaluate the coefficients of the tridiagonal matrix ( fill the cells)
        float[] u = new float[coordinates.size()];
        float[] s = new float[coordinates.size()];
        float[] r = new float[coordinates.size()];
        // r holds the reciprocal pivots of the forward sweep. For knots 0,30,60, r is 0.5, 2/7 and
        // 7/12.
        r[0] = 0.5f;
        for (i = 1; i < coordinates.size() - 1; i++) {
            r[i] = 1 / (4f - r[i - 1]);
        }
        r[coordinates.size() - 1] = 1 / (2f - r[coordinates.size() - 2]);

        // u holds the eliminated right-hand sides. For 0,30,60 they are 45, 270/7 and 30.
        u[0] = 3 * (coordinates.get(1) - coordinates.get(0)) * r[0];
        for (i = 1; i < coordinates.size() - 1; i++) {
            u[i] = (3 * (coordinates.get(i + 1) - coordinates.get(i - 1)) - u[i - 1]) * r[i];
        }
        u[coordinates.size() - 1] = (3 * (coordinates.get(coordinates.size() - 1) - coordinates.get(coordinates.size() - 2)) - u[coordinates.size() - 2]) * r[coordinates.size() - 1];

        // 2. Last control points
        s[coordinates.size() - 1] = u[coordinates.size() - 1];
        // Back-substitution gives the tangents s. For 0,30,60 every s is 30, so the cubic's t² and
        // t³ terms are 0, and evenly spaced x knots advance linearly in t.
        for (i = coordinates.size() - 2; i >= 0; i--) {
            s[i] = u[i] - r[i] * s[i + 1];
        }

        // 3. Spline curve segments( polynomes)
        List<HyperSpline.Cubic> cubics = new LinkedList<>();
        // Coefficients are a=p[i], b=s[i], c=3Δ-2s[i]-s[i+1] and d=-2Δ+s[i]+s[i+1], where
        // Δ=p[i+1]-p[i]. Their sum is p[i+1], which guarantees that neighboring segments meet.
        for (i = 0; i < coordinates.size() - 1; i++) {
            cubics.add(new HyperSpline.Cubic(coordinates.get(i), s[i],
                    3 * (coordinates.get(i + 1) - coordinates.get(i)) - 2 * s[i] - s[i + 1],
                    2 * (coordinates.get(i) - coordinates.get(i + 1)) + s[i] + s[i + 1]));
        }

        return cubics;
    }

    /**
     * Rebuilds the same knots and spline as drawTemperatureCurve and strokes it with the 2dp
     * orange linePaint, without the break dividers.
     */
    public final void drawCurveLine(Canvas canvas) {

        Path smoothPath = new Path();

        // 初始化三次样条插值需要的点
        pointXs.clear();
        pointYs.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            }
            else
                pointXs.add(hourItems.get(i).getTempPoint().x);
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }
        List<HyperSpline.Cubic> splineX = computeSpline(pointXs);
        List<HyperSpline.Cubic> splineY = computeSpline(pointYs);
        // 从第一个点开始
        smoothPath.moveTo((float) splineX.get(0).eval(0), (float) splineY.get(0).eval(0));
        // Matches the 30-steps-per-segment flattening used for the fill, so the line lies exactly
        // on the fill's top edge.
        for (int index = 0; index < splineX.size(); index++) {
            for (int j = 1; j <= 30; j++) {
                // 此处应优化，不应该重复调用
                smoothPath.lineTo(
                        (float) splineX.get(index).eval(j / 30F),
                        (float) splineY.get(index).eval(j / 30F));
            }
        }
        // 绘制线条
        canvas.drawPath(smoothPath, linePaint);
    }

    /**
     * Replaces the data and recomputes everything derived from it: the temperature range, each
     * item's temp point, the weather breaks, the selected index and the content width. The copy is
     * a new list, but it holds the same HourWeather objects, so setTempPoint also updates the
     * caller's items. An empty list leaves min and max at 0 and width at the two paddings.
     */
    public void setHourItems(List<HourWeather> hourItems) {
        this.hourItems.clear();
        weatherBreaks.clear();
        List<HourWeather> list = new ArrayList<>(hourItems);

        // 开始创建点
        maxTemperature = list.isEmpty() ? 0 : list.get(0).getTemperature();
        // The range has to be complete before any point is placed, because temperaturePoint scales
        // against minTemperature and maxTemperature.
        minTemperature = maxTemperature;
        for (HourWeather item : list) {
            if (item.getTemperature() > maxTemperature) {
                maxTemperature = item.getTemperature();
            }
            if (item.getTemperature() < minTemperature) {
                minTemperature = item.getTemperature();
            }
        }
        // Each point's x is its slot's start; temperaturePoint ignores endX.
        for (int index = 0; index < list.size(); index++) {
            int startX = leftPadding + index * itemWidth;
            int endX = startX + itemWidth;
            Point endPoint = temperaturePoint(startX, endX, list.get(index).getTemperature());
            list.get(index).setTempPoint(endPoint);
            // For weathers A,A,B,B,C, the breaks are 1 and 3, meaning hours 1→2 and 3→4 change.
            if (index > 0 && !list.get(index).getWeather().equals(list.get(index - 1).getWeather())) {
                weatherBreaks.add(index - 1);
            }
        }
        this.hourItems.addAll(list);
        // This uses the current scrollX/scrollRange, so the selection stays consistent with the
        // handle after new data arrives.
        selectedIndex = findSelectedIndex();
        width = leftPadding + rightPadding + itemWidth * list.size();
        requestLayout();
        invalidate();
    }

    /**
     * 绘制滚动条上的圆点及旁边的提示框
     */
    public final void drawScrollHandle(Canvas canvas) {
        // 1. 画外圈光晕（最底层，产生发光效果）
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 7), glowPaint);

        // 2. 画实心白色圆点（中层）
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 7), dotPaint);

        // 3. 画中心橙色小圆点
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 4), centerDotPaint);

        // 当前时间、天气、温度
        HourWeather item = hourItems.get(selectedIndex);
        // The tooltip opens toward the middle of the chart: hours in the second half put it to the
        // left of the dot, and the rest to the right. With 24 hours, indices 12 to 23 go left.
        int tempBarY = getTempBarY();

        if (selectedIndex >= hourItems.size() / 2) {
            Drawable leftNotice = ContextCompat.getDrawable(getContext(), R.drawable.bg_right);
            leftNotice.setBounds(getScrollBarX() - DisplayUtils.dp2px(getContext(), 103),
                    tempBarY - DisplayUtils.dp2px(getContext(), 30),
                    getScrollBarX() - DisplayUtils.dp2px(getContext(), 4),
                    tempBarY - DisplayUtils.dp2px(getContext(), 8));
            leftNotice.draw(canvas);
        }
        else {
            Drawable rightNotice = ContextCompat.getDrawable(getContext(), R.drawable.bg_left);
            rightNotice.setBounds(getScrollBarX() + DisplayUtils.dp2px(getContext(), 4),

                    tempBarY - DisplayUtils.dp2px(getContext(), 30),
                    getScrollBarX() + DisplayUtils.dp2px(getContext(), 99),
                    tempBarY - DisplayUtils.dp2px(getContext(), 8));
            rightNotice.draw(canvas);
        }

        String timeText;
        // Same zero-padding as drawHourLabels, for example "7" becomes "07:00".
        if (Integer.parseInt(hourItems.get(selectedIndex).getTempStamp()) <= 9) {
            timeText = "0" + hourItems.get(selectedIndex).getTempStamp() + ":00";
        } else {
            timeText = hourItems.get(selectedIndex).getTempStamp() + ":00";
        }
        if (selectedIndex >= hourItems.size() / 2) {
            // 绘制提示文字
            Rect leftNoticeItem = new Rect(getScrollBarX() - DisplayUtils.dp2px(getContext(), 105),
                    tempBarY - DisplayUtils.dp2px(getContext(), 30),
                    getScrollBarX() - DisplayUtils.dp2px(getContext(), 5),
                    tempBarY - DisplayUtils.dp2px(getContext(), 7));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the text vertically in the rectangle: (top + bottom - fm.top - fm.bottom)/2
            // places the middle of the font box at the rectangle's middle. textPaint's metrics
            // stand in for whiteTextPaint's because both use 12dp text; horizontal centering comes
            // from whiteTextPaint's CENTER alignment at centerX.
            int baseline = (leftNoticeItem.bottom + leftNoticeItem.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(timeText + " " + item.getWeather() + " " + item.getTemperature() + "°", leftNoticeItem.centerX(), baseline, whiteTextPaint);
        }
        else {
            // 绘制提示文字
            Rect rightNoticeItem = new Rect(getScrollBarX() + DisplayUtils.dp2px(getContext(), 5),
                    tempBarY - DisplayUtils.dp2px(getContext(), 30),
                    getScrollBarX() + DisplayUtils.dp2px(getContext(), 105),
                    tempBarY - DisplayUtils.dp2px(getContext(), 7));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int baseline = (rightNoticeItem.bottom + rightNoticeItem.top - fontMetrics.bottom - fontMetrics.top) / 2;

            canvas.drawText(timeText + " " + item.getWeather() + " " + item.getTemperature() + "°", rightNoticeItem.centerX(), baseline, whiteTextPaint);
        }
    }

    /**
     * Works like drawIcon, but for wind level and with windRunLength: same-level hours extend the
     * run, and a change or the last hour draws one background and label for the run, then resets
     * the counter. It depends on drawWindLevels calling it in ascending index order.
     */
    public final void drawWindLevel(Canvas canvas, int index) {

        HourWeather item = hourItems.get(index);
        if (index <= hourItems.size() - 2 && item.getWindLevel() == hourItems.get(index + 1).getWindLevel()) {
            windRunLength++;
        }
        else if ((index <= hourItems.size() - 2 && item.getWindLevel() != hourItems.get(index + 1).getWindLevel())
                || index == hourItems.size() - 1) {
            // The run starts windRunLength-1 slots back; subtracting 1 from endX leaves a
            // one-pixel gap between neighboring run backgrounds.
            int startX = (int) (leftPadding + (index - (windRunLength - 1)) * itemWidth);
            int endX = startX + windRunLength * itemWidth - 1;
            // The background occupies a 15dp band directly above the bottom hour-label strip.
            int startY = height - bottomOffset - DisplayUtils.dp2px(getContext(), 15);
            int endY = height - bottomOffset;
            // 创建一个表示图片绘制区域的Rect
            Rect rect = new Rect(startX, startY, endX, endY);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_icco1);
            drawable.setBounds(rect);
            drawable.draw(canvas);

            Paint.FontMetricsInt fontMetricsInt = windTextPaint.getFontMetricsInt();
            // 计算文本在指定行内垂直居中的 基线 坐标
            float baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            // 文本在指定区域居中绘制
            windTextPaint.setTextAlign(Paint.Align.CENTER);
            String level;
            // Level 0 is shown as "微风"; any other level is shown as its number followed by "级",
            // for example 3 becomes "3级".
            if (item.getWindLevel() == 0) {
                level = "微风";
            }
            else {
                level = item.getWindLevel() + "级";
            }
            // The background always covers the full run, but for multi-hour runs the label x is
            // the middle of the run's visible part, kept at least one slot wide, so it stays
            // readable while scrolling. A single-hour run uses the rectangle's center.
            if (windRunLength > 1) {
                int center;
                if (getScreenLeftX() > startX && getScreenLeftX() < endX) {
                    startX = (int) getScreenLeftX();
                    if((endX - startX) < itemWidth) {
                        startX = endX - itemWidth;
                    }
                }
                if (endX > getScreenRightX()  && startX < getScreenRightX()) {
                    endX = (int) getScreenRightX();
                    if((endX - startX) < itemWidth) {
                        endX = startX + itemWidth;
                    }
                }
                center = startX + (endX - startX) / 2;
                startX = center - (iconWidth) / 2;
                endX = startX + iconWidth;
                center = startX + (endX - startX) / 2;
                canvas.drawText(level, center, baseline, windTextPaint);
            }
            else {
                canvas.drawText(level, rect.centerX(), baseline, windTextPaint);
            }
            windRunLength = 1;
        }
    }

    /**
     * Paints the pinned label column. Its rectangle starts at scrollX, so it moves with the scroll
     * and stays at the viewport's left edge while the chart content slides under it.
     */
    public final void drawScrollBar(Canvas canvas) {
        // 绘制左侧白色背景
        RectF backgroundRect = new RectF(scrollX + 0, 0, scrollX + leftPadding, height);
        canvas.drawRect(backgroundRect, scrollBarPaint);

        //绘制风力文字
        int windLabelX = scrollX + leftPadding / 2 - (textBounds.right - textBounds.left) / 2 ;
        // The wind label baseline is placed within the band above the hour strip, 3dp lower than
        // its computed center.
        int windLabelY = height - bottomOffset - (bottomPadding / 2 - (textBounds.bottom - textBounds.top) / 2) + DisplayUtils.dp2px(getContext(), 3);
        // The max and min labels reuse the wind label's x, so all three labels share a left edge.
        // Each baseline is offset by half the text height (less 1.5dp) so the text is vertically
        // centered on highTempY or lowTempY.
        canvas.drawText("风力", windLabelX, windLabelY, textPaint);
        //绘制最低温
        canvas.drawText(minTemperature + "°", windLabelX,
                lowTempY + (textBounds.bottom - textBounds.top) / 2 - DisplayUtils.dp2px(getContext(), 1.5f), textPaint);
        //绘制最高温
        canvas.drawText(maxTemperature + "°", windLabelX,
                highTempY + (textBounds.bottom - textBounds.top) / 2 - DisplayUtils.dp2px(getContext(), 1.5f), textPaint);
        }

    /**
     * 绘制当前选中小时所在天气段的渐变区域
     */
    public final void drawWeatherArea(Canvas canvas) {
        // Fills under the curve only across the run of equal weather that contains the selected
        // hour. It rebuilds the shared knot lists first, so the segments line up with the full
        // fill.
        Path areaPath = new Path();

        // 初始化三次样条插值需要的点
        pointXs.clear();
        pointYs.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            }
            else
                pointXs.add(hourItems.get(i).getTempPoint().x);
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }
        List<HyperSpline.Cubic> splineX = computeSpline(pointXs);
        List<HyperSpline.Cubic> splineY = computeSpline(pointYs);

        // selectedEnd starts at selectedIndex, so a run that ends at the selected hour closes
        // after the selected segment.
        int selectedStart = 0;
        int selectedEnd = selectedIndex;

        for (int index = 0; index < splineX.size(); index++) {
            int i = index;
            if (i == selectedIndex) {
                // Walks left while the weather matches the selected hour's; the first mismatch
                // stops the scan, so selectedStart is the run's first hour.
                for (int j = i; j >= 0; j--) {
                    //从选中位置向左查找同一天气的起点
                    if (hourItems.get(j).getWeather().equals(hourItems.get(index).getWeather())) {
                        selectedStart = j;
                    }
                    else
                        break;
                }
                // 从第一个点开始
                areaPath.moveTo((float) splineX.get(selectedStart).eval(0), (float) splineY.get(selectedStart).eval(0));
                // Every hour from selectedStart up to the selected one matches by construction, so
                // these segments are all traced before the selected segment itself.
                for (index = selectedStart; index < selectedIndex; index++) {
                    if (hourItems.get(index).getWeather().equals(hourItems.get(i).getWeather())) {
                        for (int j = 1; j <= 30; j++) {
                            // 此处应优化，不应该重复调用
                            areaPath.lineTo(
                                    (float) splineX.get(index).eval(j / 30F),
                                    (float) splineY.get(index).eval(j / 30F));
                        }
                    }
                }
                for (int j = 1; j <= 30; j++) {
                    // 此处应优化，不应该重复调用
                    areaPath.lineTo(
                            (float) splineX.get(i).eval(j / 30F),
                            (float) splineY.get(i).eval(j / 30F));
                }

                // Extends right while the weather still matches. These inner loops reuse the outer
                // index, so after this block the outer loop has nothing left that equals
                // selectedIndex.
                for (index = selectedIndex + 1; index < splineX.size(); index++) {
                    //向右移动
                    if (hourItems.get(index).getWeather().equals(hourItems.get(i).getWeather())) {
                        for (int j = 1; j <= 30; j++) {
                            // 此处应优化，不应该重复调用
                            areaPath.lineTo(
                                    (float) splineX.get(index).eval(j / 30F),
                                    (float) splineY.get(index).eval(j / 30F));
                            selectedEnd = index;
                        }
                    }
                    else
                        break;
                }
            }
        }
        // Segment selectedEnd ends at the x of the next hour, so the closed area covers exactly
        // the run's slots. For A,A,B with hour 1 selected, start is 0, end is 1, and the fill
        // spans from hour 0's x to hour 2's x, meeting the white divider.
        areaPath.lineTo((float) splineX.get(selectedEnd).eval(1), height-bottomOffset - bottomPadding);
        areaPath.lineTo((float) splineX.get(selectedStart).eval(0), height-bottomOffset - bottomPadding);
        areaPath.lineTo((float) splineX.get(selectedStart).eval(0), (float) splineY.get(selectedStart).eval(0));
        areaPath.close();

        // 找到温度最高点
        int highestIndex = 0;
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(highestIndex).getTemperature()) {
                highestIndex = i;
            }
        }
        // 从最高点向底部渐变
        areaPaint.setShader(new LinearGradient(
                hourItems.get(highestIndex).getTempPoint().x,
                hourItems.get(highestIndex).getTempPoint().y,
                hourItems.get(highestIndex).getTempPoint().x,
                height-bottomOffset - bottomPadding,
                Color.parseColor("#8cFF7407"),
                Color.parseColor("#11FF7407"), Shader.TileMode.MIRROR
        ));
        // 绘制填充区域
        canvas.drawPath(areaPath, areaPaint);
    }

    /**
     * Visits every hour in order, as the run counting in drawIcon requires.
     */
    public final void drawIcons(Canvas canvas) {
        //画天气图标
        for (int index = 0; index < hourItems.size(); index++) {
            drawIcon(canvas, index);
        }
    }

    /**
     * Visits every hour in order, as the run counting in drawWindLevel requires.
     */
    public final void drawWindLevels(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            drawWindLevel(canvas, i);
        }
    }

    /**
     * Converts the fixed layout sizes from dp to px. The default width reserves 25 slots until
     * setHourItems sets the real count.
     */
    public final void initDimens() {
        leftPadding = DisplayUtils.dp2px(getContext(), 40);
        rightPadding = DisplayUtils.dp2px(getContext(), 20);
        itemWidth = DisplayUtils.dp2px(getContext(), 30);
        iconWidth = DisplayUtils.dp2px(getContext(), 24);
        bottomOffset = DisplayUtils.dp2px(getContext(), 16);
        bottomPadding = DisplayUtils.dp2px(getContext(), 25);
        width = leftPadding + rightPadding + itemWidth * 25;
        height = DisplayUtils.dp2px(getContext(), 160);
        // The temperature band takes the chart area above the wind and hour strips (height -
        // bottomOffset - bottomPadding): the maximum sits one third down and the minimum three
        // quarters down. At density 1 the area is 119 px, which gives 39 and 89.
        highTempY = (height - bottomOffset - bottomPadding) / 3;
        lowTempY = (height - bottomOffset - bottomPadding) * 3 / 4;
        // The list is created here because setHourItems clears it before adding, and onDraw tests
        // it.
        hourItems = new ArrayList<>();
        initPaints();
    }

}
