/*
 * Makes every request this manager creates come back as a GlideRequest, so chained option calls
 * keep that type. The as method is the single point where builders are built, and the asX, load,
 * download and downloadOnly overrides rely on the inherited RequestManager code reaching that
 * method, which makes their downcasts hold. Default options set on the manager are kept as
 * GlideRequestOptions by setRequestOptions. The casts add no behavior of their own; each override
 * returns what the inherited method produced.
 */
package app.cache.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 요청을 {@link GlideRequest} 로 반환하는 {@link com.bumptech.glide.RequestManager} 확장 클레스 입니다.
 */
public class GlideRequests extends RequestManager {
    /**
     * Arguments pass unchanged to RequestManager, which ties this manager's requests to the given
     * lifecycle and child-manager tree.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Provides a type override that returns {@link Bitmap}.
     *
     * @see #asBitmap()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast succeeds only because the inherited asBitmap builds its builder through the
        // overridden as, which returns a GlideRequest, and then applies bitmap decode options to
        // it.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * Applies the given {@link com.bumptech.glide.request.RequestOptions} to the default options of this RequestManager.
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The inherited method returns this manager, so the cast is a narrowing of the same
        // object; synchronized matches the locking of the overridden method.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Returns a {@link GlideRequest} for the given resource class.
     */
    @CheckResult
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The glide and context fields are inherited from RequestManager. Passing this as the
        // request manager lets the new builder take this manager's default options and listeners
        // when it is built.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Adds a default {@link com.bumptech.glide.request.RequestListener} to requests started with this RequestManager.
     */
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener is added to the inherited manager state and this same manager is returned
        // for chaining.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * @see #asDrawable()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        // Same cast rule as asBitmap: the inherited asDrawable is expected to obtain its builder
        // from as(Drawable.class).
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideRequestOptions are stored as given, with no copy.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions is copied into a fresh GlideRequestOptions through apply,
            // so the stored default options are always that subtype; for example, a plain
            // RequestOptions carrying centerCrop is stored as a GlideRequestOptions carrying
            // centerCrop.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    /**
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resId) {
        return (GlideRequest<Drawable>) super.load(resId);
    }

    /**
     * Replaces the default {@link com.bumptech.glide.request.RequestOptions} of this RequestManager.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replacing the defaults ends in setRequestOptions above, so plain RequestOptions passed
        // here are wrapped the same way.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * @see #load(Object)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload relies on the inherited load starting from asDrawable, so the result
        // is a GlideRequest<Drawable> carrying the given model.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * @see #load(Object)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * @see #load(Object)
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * @see #load(Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * @see #load(Object)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * @see #load(Object)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Calls download() with the given model.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // The inherited download starts from downloadOnly, so this builder yields a File rather
        // than a decoded image.
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * @see #download(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * @see #asGif()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Cast holds because the inherited asGif also goes through as, here with GifDrawable as
        // the resource class.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * @see #asFile()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * @see #load(Object)
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Null models are accepted; what a null load yields is decided by the inherited builder,
        // not here.
        return (GlideRequest<Drawable>) super.load(model);
    }
}
