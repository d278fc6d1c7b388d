// Stand-in for CropView of Baidu's ocr_ui module (shipped only inside Baidu's SDK zip): shows the image of a file,
// fitted and centred (turned upright by its EXIF orientation), and crops the part under a frame given in view
// coordinates.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.util.UtilsKtKt;

public class CropView extends View {
    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded != null) {
            int degrees = UtilsKtKt.getImageRotation(path);
            if (degrees != 0) decoded = UtilsKtKt.rotateBitmap(degrees, decoded);
        }
        bitmap = decoded;
        updateMatrix();
        invalidate();
    }

    /** The part of the image under {@code frame} (view coordinates), at the image's own resolution. */
    public Bitmap crop(Rect frame) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF mapped = new RectF(frame);
        inverse.mapRect(mapped);
        Rect src = new Rect();
        mapped.round(src);
        if (!src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
}
