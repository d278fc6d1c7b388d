// Stand-in for Luban (top.zibin:Luban 1.1.x, JCenter-only), the image compressor, with the builder shape the app
// calls: Luban.with(context).load(path).ignoreBy(kb).setCompressListener(listener).launch().
// Each image larger than ignoreBy KB is downsampled by powers of two (long side at most 1280 px), turned upright by
// its EXIF orientation and written as JPEG (quality 60) with Bitmap.compress into <cacheDir>/luban_disk_cache;
// smaller images are handed back as they are.
// Work runs on a background thread; onStart / onSuccess / onError arrive on the main looper, as with Luban.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.core.util.UtilsKtKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    private Luban() {}

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = new File(context.getCacheDir(), "luban_disk_cache");
            final OnCompressListener l = listener;
            for (final String path : paths) {
                EXECUTOR.execute(() -> {
                    if (l != null) main.post(l::onStart);
                    try {
                        final File result = compress(new File(path), dir, ignoreSizeKb);
                        if (l != null) main.post(() -> l.onSuccess(result));
                    } catch (final IOException e) {
                        if (l != null) main.post(() -> l.onError(e));
                    }
                });
            }
            paths.clear();
        }
    }

    static File compress(File source, File dir, int ignoreSizeKb) throws IOException {
        if (!source.isFile()) throw new IOException("no image at " + source);
        if (source.length() <= ((long) ignoreSizeKb << 10)) return source;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        // Luban's own size rule chooses the sample from the aspect ratio and fixed long-side
        // thresholds, so its output sizes differ from this halving loop. Here a 4000×3000 photo
        // goes 1 → 2 (2000 > 1280) → 4 (1000), giving sample 4, where Luban would pick 2.
        int sample = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / sample > MAX_SIDE) sample *= 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + source);
        int degrees = UtilsKtKt.getImageRotation(source.getAbsolutePath()); // the JPEG written here carries no EXIF
        if (degrees != 0) bitmap = UtilsKtKt.rotateBitmap(degrees, bitmap);

        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot compress " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
