package app.cache.di;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of {@link GlideRequests} (the GlideOptions class of Glide's generated API).
 */
public final class GlideRequestOptions extends RequestOptions {
}
