/*
 * Draws a daylight arc: a dashed half-circle from the sunrise point to the sunset point, a solid
 * stroke and filled wedge up to the current time, a sun icon at that point, and the sunrise/sunset
 * times with labels beneath each end. The size is fixed when the view is built: screen width, and
 * a height made of dp gaps plus the arc radius. setMoonSun parses the two times, samples points
 * along the arc and calls invalidate. Nothing is drawn until setMoonSun has supplied the times;
 * onDraw then draws the labels first and the arc second.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.util.DisplayUtils;
import app.common.util.CalendarUtils;
import com.xy.weather.kimmai.R;

/**
 * 太阳位置轨迹View
 */
public class SunMoonView extends View {
    // 顶部间隙
    public int topPadding;

    // 弧线底部间隙
    public int bottomGap;
    // 日出/日落时间与文字的间距
    public int arcGap;
    // 文字底部间隙
    public int labelGap;


    /**
     * Both are set once in initLayout, and onMeasure reports them whatever the parent allows.
     */
    public int viewWidth;//控件宽度
    public int viewHeight;//控件高度

    public Paint dashedPaint;//虚线弧
    public Paint progressPaint;//已走过的弧线
    public Paint fillPaint;
    public Paint bitmapPaint;
    public TextPaint textPaint;

    /**
     * Holds one point per full 10 minutes of daylight, ordered from the left (sunrise) end to the
     * right (sunset) end. setMoonSun rebuilds it, and drawSunPath indexes it to place the progress
     * and the icon.
     */
    public List<Point> curvePoints = new ArrayList<>();

    // 日出 日落坐标
    public Point sunrisePoint, sunsetPoint;

    // 日出/日落 时间
    public long sunriseMillis, sunsetMillis;

    /**
     * This stays null until setMoonSun runs, and onDraw skips all drawing while it is null.
     */
    public ForecastDay sunTimes;

    /**
     * 画日出 日落的时间
     */
    public final void drawSunTimes(Canvas canvas) {
        //日出时间
        String todaySunrise = sunTimes.getSunrise().substring((sunTimes.getSunrise()).length() - 8, (sunTimes.getSunrise()).length() - 3);
        // For a value ending in "HH:mm:ss", the substring keeps the five HH:mm characters and
        // drops ":ss". Each text is centred on its end point's x, with the time drawn arcGap above
        // the label.
        canvas.drawText(todaySunrise,sunrisePoint.x-textPaint.measureText(todaySunrise) / 2f,viewHeight-labelGap-arcGap,textPaint);
        //日出
        canvas.drawText("日出",sunrisePoint.x-textPaint.measureText("日出") / 2f,viewHeight-labelGap,textPaint);
        //日落时间
        String todaySunset = sunTimes.getSunset().substring(sunTimes.getSunset().length() - 8, sunTimes.getSunset().length() - 3);
        canvas.drawText(todaySunset,sunsetPoint.x-textPaint.measureText(todaySunset) / 2f,viewHeight-labelGap-arcGap,textPaint);
        //日落
        canvas.drawText("日落",sunsetPoint.x-textPaint.measureText("日落") / 2f,viewHeight-labelGap,textPaint);
    }

    public SunMoonView(Context context) {
        this(context, null);
    }

    public SunMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The other constructors chain here, so the sizes and paints exist before the first measure or
     * draw.
     */
    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    public final void initPaints() {
        // 虚线弧
        dashedPaint = new Paint();
        dashedPaint.setColor(Color.parseColor("#CCCCCC"));
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
        // The pattern is 10 px on and 20 px off, in raw pixels rather than dp.
        DashPathEffect effect = new DashPathEffect(new float[]{10, 20}, 0);
        dashedPaint.setPathEffect(effect);
        //日出日落时间 实线 弧线
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#FFA93C"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        //已走过区域填充
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
        //日出日落的时间文字
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DisplayUtils.dp2px(getContext(),12));
        textPaint.setAntiAlias(true);
    }

    public final void initLayout() {
        // With these values, viewHeight = 12+12+20+20+110 = 174 dp. The arc baseline is then
        // 174-20-20-12 = 122 dp, so a 110 dp radius puts the top of the arc at 12 dp, exactly
        // topPadding.
        topPadding = DisplayUtils.dp2px(getContext(), 12);
        labelGap = DisplayUtils.dp2px(getContext(), 12);
        arcGap = DisplayUtils.dp2px(getContext(), 20);
        bottomGap = DisplayUtils.dp2px(getContext(), 20);


        viewWidth = DisplayUtils.getScreenWidth(getContext());
        // 控件高度
        viewHeight = topPadding + labelGap + arcGap + bottomGap + DisplayUtils.dp2px(getContext(), 110);
        // 日出/日落坐标
        sunrisePoint = new Point(viewWidth / 2 - DisplayUtils.dp2px(getContext(), 110), viewHeight - arcGap - bottomGap - labelGap);
        sunsetPoint = new Point(viewWidth / 2 + DisplayUtils.dp2px(getContext(), 110), viewHeight - arcGap - bottomGap - labelGap);
        initPaints();
    }

    /**
     * 绘制线条
     */
    public final void drawSunPath(Canvas canvas) {
        // 虚线半圆弧
        int radius = DisplayUtils.dp2px(getContext(), 110);
        int startY = viewHeight - arcGap - bottomGap - labelGap;
        canvas.drawArc(
                new RectF(viewWidth / 2 - radius, startY - radius, viewWidth / 2 + radius, startY + radius),
                180,
                180,
                false,
                dashedPaint
        );

        Path path = new Path();
        Path progressPath = new Path();
        long nowMillis = new Date().getTime();
        // 当前时间所在的下标位置
        int posMillis;
        // This picks the last index to draw. Before sunrise it is 0. After sunset it is size-1. In
        // between it is size times the elapsed fraction, minus 1, and never below 0. For example,
        // 72 points at the halfway mark give 36-1 = 35.
        if (nowMillis <= sunriseMillis) {
            posMillis = 0;
        } else {
            if (nowMillis >= sunsetMillis) {
                posMillis = curvePoints.size();
            } else {
                new DecimalFormat("0.00");
                float percent = (float) (nowMillis - sunriseMillis) / Math.abs(sunsetMillis - sunriseMillis);
                posMillis = (int) (curvePoints.size() * percent);
            }
            posMillis -= 1;
        }
        if (posMillis < 0) {
            posMillis = 0;
        }

        // Both paths follow the sampled points from index 0 through posMillis. One is stroked as
        // the walked arc; the other is closed into the filled area.
        for (int i = 0; i < curvePoints.size(); i++) {
            if (i <= posMillis) {
                if (i == 0) {
                    path.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    progressPath.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                } else {
                    path.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    progressPath.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                }
            }
        }
        // The fill path runs from the current point to the circle centre on the baseline and back
        // to the sunrise point. The filled shape is therefore a wedge from the centre, not the
        // region under the arc.
        path.lineTo(viewWidth / 2, startY);
        path.lineTo(curvePoints.get(0).x, curvePoints.get(0).y);
        path.close();
        canvas.drawPath(path, fillPaint);//填充
        canvas.drawPath(progressPath, progressPaint);

        // 34 / 2 is integer arithmetic giving 17, so the icon is scaled into a 34 dp square
        // centred on the current arc point.
        int nowMillisLeft = curvePoints.get(posMillis).x - DisplayUtils.dp2px(getContext(), 34 / 2);
        int nowMillisRight = curvePoints.get(posMillis).x + DisplayUtils.dp2px(getContext(), 34 / 2);
        int nowMillisTop = curvePoints.get(posMillis).y - DisplayUtils.dp2px(getContext(), 34 / 2);
        int nowMillisBottom = curvePoints.get(posMillis).y + DisplayUtils.dp2px(getContext(), 34 / 2);
        // 当前位置的图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sun_arc);

        canvas.drawBitmap(
                bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(nowMillisLeft, nowMillisTop, nowMillisRight, nowMillisBottom),
                bitmapPaint
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sunTimes is the signal that curvePoints and the millisecond fields have been filled.
        if (sunTimes == null) {
            return;
        }
        drawSunTimes(canvas);
        drawSunPath(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size computed in initLayout replaces whatever the default measure produced.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setMoonSun(ForecastDay sunTimes) {
        this.sunTimes = sunTimes;
        curvePoints.clear();
        sunriseMillis = CalendarUtils.parseDate(sunTimes.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetMillis = CalendarUtils.parseDate(sunTimes.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();

        // 一共有多少个坐标点
        final int unit = 10 * 60 * 1000;
        // This is the number of whole 10-minute steps between the two times. For example, 06:00 to
        // 18:00 is 720 minutes, so time = 72 and angleUnit = 180/72 = 2.5 degrees per point.
        int time = (int) (Math.abs(sunsetMillis - sunriseMillis) / unit);
        float angleUnit = 180.0f / time;
        int startY = viewHeight - arcGap - bottomGap - labelGap;

        for (int i = 0; i < time; i++) {
            // The angle starts at 270 degrees, where sin = -1 and cos = 0, giving the left end on
            // the baseline. It passes 360 degrees, where sin = 0 and cos = 1, giving the top of
            // the arc at startY - radius. The y value subtracts because canvas y grows downward.
            double radian = (i * angleUnit + 270) * (Math.PI / 180);
            if (i == 0) {
                Point point = new Point(viewWidth / 2 - DisplayUtils.dp2px(getContext(), 110), startY);
                curvePoints.add(point);
            } else if (i == time - 1) {
                Point point = new Point(viewWidth / 2 + DisplayUtils.dp2px(getContext(), 110), startY);
                curvePoints.add(point);
            } else {
                int centerX = viewWidth / 2;
                int x = (int) (centerX + Math.sin(radian) * DisplayUtils.dp2px(getContext(), 110));
                int y = (int) (startY - Math.cos(radian) * DisplayUtils.dp2px(getContext(), 110));
                Point point = new Point(x, y);
                curvePoints.add(point);
            }
        }

        // This asks for a redraw so onDraw picks up the new points and times.
        invalidate();
    }
}
