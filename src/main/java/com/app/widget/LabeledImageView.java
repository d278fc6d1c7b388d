package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** An image button whose image is a plain shape: it writes its content description over the image, so it says what it does. */
public class LabeledImageView extends AppCompatImageView {

    /** Shared by every labelled view: drawing happens on the main thread only, and each draw sets the text size it needs. */
    private static final Paint WORD_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final RectF WORD_BOX = new RectF();

    static {
        WORD_PAINT.setColor(Color.WHITE);
        WORD_PAINT.setTextAlign(Paint.Align.CENTER);
    }

    public LabeledImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** The view's content description in white, centred on its image and made smaller where it is wider than the image. */
    static void drawWord(ImageView view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        Drawable image = view.getDrawable();
        if (word == null || image == null) {
            return;
        }
        RectF box = WORD_BOX;
        box.set(image.getBounds());
        view.getImageMatrix().mapRect(box);
        box.offset(view.getPaddingLeft(), view.getPaddingTop());
        Paint paint = WORD_PAINT;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, view.getResources().getDisplayMetrics()));
        float width = paint.measureText(word, 0, word.length());
        if (width > box.width() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * box.width() * 0.9f / width);
        }
        canvas.drawText(word, 0, word.length(), box.centerX(), box.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
