package app.cache.di;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * {@link RequestBuilder} subclass whose chained calls return this type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Starts from the state of another builder but with a new result type. The download-only
     * request below is built through this constructor.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * GlideRequests.as() builds every request through this constructor. That is what lets the
     * casts in this class and in GlideRequests hold.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Calls dontTransform().
     *
     * @see #dontTransform()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Each method here casts the base result back to GlideRequest. The cast holds only while
        // the base method returns this builder or a clone of it, since Java's clone keeps the
        // runtime class. A base method that built a plain RequestBuilder would fail here with
        // ClassCastException.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Calls override() with the given width and height.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are in pixels. override(size) further down is the square form of this
        // call.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * Calls optionalCenterInside().
     *
     * @see #optionalCenterInside()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // The optional transforms leave resource types that have no matching transformation
        // untransformed. The strict forms (centerCrop, fitCenter, centerInside, circleCrop) fail
        // the load instead.
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // Each load overload sets the model. A null model skips loading and shows the fallback, or
        // the error drawable when no fallback is set.
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * Calls optionalCenterCrop().
     *
     * @see #optionalCenterCrop()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Calls format() with the given value.
     *
     * @see #format
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        // The format decides the bitmap config. A 1000x1000 image takes about 2 MB as RGB_565 (2
        // bytes per pixel) against about 4 MB as ARGB_8888 (4 bytes per pixel).
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * Calls fallback() with the given value.
     *
     * @see #fallback
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // The fallback is shown only when the model is null. Failed loads of a non-null model show
        // the error drawable instead.
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Calls addListener() with the given value.
     *
     * @see #addListener
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds to the listeners already set, whereas listener() replaces them all.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Calls apply() with the given requestOptions.
     *
     * @see #apply
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        // Options applied later win for each field they set. When two option sets touch the same
        // setting, the order of apply() calls decides the result.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    /**
     * Calls optionalTransform() with the given transformation.
     *
     * @see #optionalTransform(Class, Transformation)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Returns a GlideRequest for downloading only.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> getDownloadOnlyRequest() {
        // Built with new rather than a cast, because the result type changes to File. The apply()
        // call then resolves to the override above and already returns GlideRequest, so no cast is
        // needed.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Calls disallowHardwareConfig().
     *
     * @see #disallowHardwareConfig
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Hardware bitmaps cannot be read pixel by pixel. This keeps results in a software config
        // for code that has to touch pixels.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Calls thumbnail() with the given value.
     *
     * @see #thumbnail(float)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // The thumbnail loads at this fraction of the target size. For example, 0.25 on a 400x400
        // view loads a 100x100 preview alongside the full image.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Calls thumbnail() with the given value.
     *
     * @see #thumbnail(RequestBuilder)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The given builder runs as a preview alongside the main load. A null argument removes any
        // thumbnail set before.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * Calls circleCrop().
     *
     * @see #circleCrop()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Calls fitCenter().
     *
     * @see #fitCenter()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * Calls listener() with the given value.
     *
     * @see #listener
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Drops every listener added earlier and keeps only this one, so passing null leaves no
        // listener.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Calls optionalTransform() with the given target class and value.
     *
     * @see #optionalTransform(Class, Transformation)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Calls centerCrop().
     *
     * @see #centerCrop()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Calls signature() with the given value.
     *
     * @see #signature
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // The key becomes part of the cache key. Changing it makes results cached under the old
        // key miss.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * Calls error() with the given value.
     *
     * @see #error
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // The given request starts only when the main load fails. Unlike error(Drawable), it can
        // load a different model.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * Calls dontAnimate().
     *
     * @see #dontAnimate()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * Calls transform() with the given transformations.
     *
     * @see #transform(Transformation[])
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // When several transformations are given, they run in the order given, each on the output
        // of the one before.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Calls fallback() with the given value.
     *
     * @see #fallback
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Calls onlyRetrieveFromCache() with the given parameter.
     *
     * @see #onlyRetrieveFromCache
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a result that is not already in the memory or disk cache makes the load fail
        // instead of fetching from the source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Calls transition() with the given value.
     *
     * @see #transition
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Calls placeholder() with the given value.
     *
     * @see #placeholder
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Calls optionalFitCenter().
     *
     * @see #optionalFitCenter()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Calls placeholder() with the given value.
     *
     * @see #placeholder
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * Calls decode() with the given type.
     *
     * @see #decode(Class)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Calls transform() with the given value.
     *
     * @see #transform(Transformation[])
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Calls encodeQuality() with the given value.
     *
     * @see #encodeQuality
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality ranges from 0 to 100 and only matters for lossy formats. PNG output ignores it.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Calls transform() with the given target class and value.
     *
     * @see #transform(Class, Transformation)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * Calls encodeFormat() with the given value.
     *
     * @see #encodeFormat
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Calls useUnlimitedSourceGeneratorsPool() with the given parameter.
     *
     * @see #useUnlimitedSourceGeneratorsPool(boolean)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Calls clone().
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Clone before branching one builder into two requests. Otherwise later calls on either
        // branch may change the options of the other.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Calls timeout() with the given value.
     *
     * @see #timeout
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        // The value is in milliseconds and must not be negative.
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * Calls set() with the given option and value.
     *
     * @see #set(Option, Object)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores the value under the option's key. A second set() with the same option replaces
        // the first value.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * Calls frame() with the given value.
     *
     * @see #frame(long)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds, so 2500000 selects the frame near 2.5 seconds into a video.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Calls sizeMultiplier() with the given value.
     *
     * @see #sizeMultiplier(float)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0f, to = 1f) float value) {
        // The decode size is scaled by this factor. For example, 0.5 on a 400x300 target decodes
        // at 200x150.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
    }

    /**
     * Calls skipMemoryCache() with the given parameter.
     *
     * @see #skipMemoryCache(boolean)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Passing true bypasses only the memory cache. Disk caching is governed separately by
        // diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object o) {
        // This is the generic form. The typed overloads above are chosen at compile time whenever
        // the static type of the argument matches one of them.
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    /**
     * Calls error() with the given value.
     *
     * @see #error
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * Calls transforms() with the given transformations.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Has the same effect as transform(Transformation...).
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Calls thumbnail() with the given values.
     *
     * @see #thumbnail(RequestBuilder[])
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // @SafeVarargs is allowed only on methods that cannot be overridden, which is why this
        // method is final.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * Calls error() with the given value.
     *
     * @see #error
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * Calls priority() with the given value.
     *
     * @see #priority
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Calls useAnimationPool() with the given parameter.
     *
     * @see #useAnimationPool(boolean)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * Calls diskCacheStrategy() with the given value.
     *
     * @see #diskCacheStrategy
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Calls centerInside().
     *
     * @see #centerInside()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * Calls optionalCircleCrop().
     *
     * @see #optionalCircleCrop()
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Calls override() with the given value.
     *
     * @see #override(int)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Same as override(size, size), so 200 requests a 200x200 result.
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * Calls load() with the given value.
     *
     * @see #load
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Calls theme() with the given value.
     *
     * @see #theme(Resources.Theme)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Calls downsample() with the given value.
     *
     * @see #downsample
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how the decoded image is scaled toward the size requested by override() or the
        // target.
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
}
