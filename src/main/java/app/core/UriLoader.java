/*
 * A Glide model loader that accepts http and https Uris, wraps each as a GlideUrl and returns the
 * delegate loader's load data unchanged. The factory takes that delegate from the registry's
 * GlideUrl-to-InputStream loader. The Object overloads that Glide calls cast the model and forward
 * to the Uri versions.
 */
package app.core;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader {
    /**
     * Matching is exact string equality on getScheme, so only the two lower-case strings listed
     * match, and a null scheme gives false.
     */
    private static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));
    private final ModelLoader delegate;

    /** Factory for loading {@link InputStream}s from Uris. */
    public static class UriLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            // Requires a GlideUrl to InputStream loader in the registry.
            return new UriLoader(registry.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    /** @param urlLoader A loader for {@link GlideUrl}. */
    public UriLoader(ModelLoader urlLoader) {
        this.delegate = urlLoader;
    }

    public ModelLoader.LoadData buildLoadData(
            Uri uri, int width, int height, Options options) {
        // The whole Uri string, including any query and fragment, becomes the GlideUrl; width,
        // height and options pass through untouched.
        return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // Casting throws ClassCastException for a model that is not a Uri; handles has the same
        // cast.
        return buildLoadData((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return handles((Uri) model);
    }
}
