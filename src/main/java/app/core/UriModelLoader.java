/*
 * A Glide model loader for Uri models with the scheme file, android.resource or content. handles()
 * checks the scheme against a fixed set, and buildLoadData pairs a UriKey cache key with a fetcher
 * made by a pluggable FetcherFactory. Each of the three nested factories implements both
 * ModelLoaderFactory and FetcherFactory, so build() returns a loader wired back to that same
 * factory. The factories differ only in the fetcher they make from their ContentResolver: a
 * UriDescriptorFetcher, an AssetFileDescriptorLocalUriFetcher or a StreamLocalUriFetcher.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriModelLoader implements ModelLoader {
    /**
     * Fixed at class load by the static block; only exact, case-sensitive scheme strings match.
     */
    private static final Set SUPPORTED_SCHEMES;
    private final FetcherFactory fetcherFactory;

    public UriModelLoader(FetcherFactory fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // The raw interface passes Object, and the unchecked cast throws ClassCastException for
        // any model that is not a Uri.
        return this.buildLoadData((Uri) model, width, height, options);
    }

    public boolean isSupportedUri(Uri uri) {
        // A Uri without a scheme yields null, which the set does not contain, so such a Uri is
        // rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public boolean handles(Object o) {
        return this.isSupportedUri((Uri) o);
    }

    public LoadData buildLoadData(Uri uri, int width, int height, Options loadOptions) {
        // Width, height and options are ignored, so the key and the fetcher depend only on the
        // Uri.
        return new LoadData(new UriKey(uri), this.fetcherFactory.buildFetcher(uri));
    }

    public interface FetcherFactory {
        DataFetcher buildFetcher(Uri uri);
    }

    static {
        Set set = new HashSet(Arrays.asList("file", "android.resource", "content"));
        // Wrapped as unmodifiable so the shared static set cannot be changed after initialisation.
        SUPPORTED_SCHEMES = Collections.unmodifiableSet(set);
    }

    static public class AssetUriFactory implements ModelLoaderFactory, UriModelLoader.FetcherFactory {
        private final ContentResolver resolver;

        public AssetUriFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            return new UriDescriptorFetcher(this.resolver, uri);
        }
    }

    public static class ThumbnailUriFactory implements ModelLoaderFactory, UriModelLoader.FetcherFactory {
        private final ContentResolver resolver;

        public ThumbnailUriFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // Reads through an asset file descriptor instead of the stream used by
            // ContentUriFactory.
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }
    }

    static public final class ContentUriFactory implements ModelLoaderFactory, UriModelLoader.FetcherFactory {
        private final ContentResolver resolver;

        public ContentUriFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher buildFetcher(Uri uri){
            return new StreamLocalUriFetcher(this.resolver, uri);
        }
    }
}
