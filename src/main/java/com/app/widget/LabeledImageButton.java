package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

/** The image button form of {@link LabeledImageView}: its content description written over its image. */
public class LabeledImageButton extends AppCompatImageButton {

    public LabeledImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LabeledImageView.drawWord(this, canvas);
    }
}
