/*
 * Implements the decoder Callback on top of Glide's BitmapPool and ArrayPool, so decoder buffers
 * and bitmaps are taken from and returned to those pools. The ArrayPool may be null: arrays are
 * then allocated fresh, and released arrays are dropped. Bitmaps always go through the BitmapPool.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class BitmapPoolAdapter implements BitmapDecoder.Callback {
    private final BitmapPool bitmapPool;
    private final ArrayPool arrayPool;

    public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return bitmapPool.get(width, height, config);
    }

    @Override
    public void releaseByteArray(byte[] bytes) {
        // With no array pool, a released array is not kept anywhere and is left for garbage
        // collection.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    @Override
    public byte[] getByteArray(int size) {
        // Allocates a new exact-size array when there is no pool; otherwise asks the pool for a
        // byte array.
        return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
    }

    @Override
    public void releaseIntArray(int[] ints) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(ints);
    }

    @Override
    public int[] getIntArray(int size) {
        return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }
}
