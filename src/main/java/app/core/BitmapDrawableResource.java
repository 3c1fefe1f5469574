/*
 * Turns a resource holding a Bitmap into one that hands out BitmapDrawable objects built with the
 * given Resources. Size, initialization and recycling all pass through to the wrapped bitmap
 * resource.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A convenience class to wrap {@link Bitmap} {@link Resource}s as {@link BitmapDrawable}s.
 */
public final class BitmapDrawableResource implements Resource, Initializable {
    private final Resources resources;
    private final Resource bitmapResource;

    private BitmapDrawableResource(Resources resources, Resource bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    /**
     * A null bitmapResource returns null instead of throwing, but a null Resources still fails the
     * constructor's checkNotNull.
     */
    public static Resource of(Resources resources, Resource bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        // Each call builds a new drawable over the wrapped bitmap. The cast throws if the wrapped
        // resource does not hold a Bitmap.
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public void initialize() {
        // Only wrapped resources that implement Initializable get the call; others are left alone.
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}
