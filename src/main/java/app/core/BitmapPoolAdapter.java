package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Backs decoder allocations with pools; the array pool may be null, the bitmap pool may not.
 */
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
        ArrayPool arrayPool2 = this.arrayPool;
        // Without an array pool, released arrays are simply dropped.
        if (arrayPool2 == null) {
            return;
        }
        arrayPool2.put(bytes);
    }

    @Override
    public byte[] getByteArray(int size) {
        ArrayPool arrayPool2 = this.arrayPool;
        // Without an array pool, each request allocates a fresh array of exactly size elements.
        return arrayPool2 == null ? new byte[size] : (byte[]) arrayPool2.get(size, byte[].class);
    }

    @Override
    public void releaseIntArray(int[] ints) {
        ArrayPool arrayPool2 = this.arrayPool;
        if (arrayPool2 == null) {
            return;
        }
        // Int arrays share the byte-array pool; getIntArray asks for int[].class to get them back.
        arrayPool2.put(ints);
    }

    @Override
    public int[] getIntArray(int size) {
        ArrayPool arrayPool2 = this.arrayPool;
        return arrayPool2 == null ? new int[size] : (int[]) arrayPool2.get(size, int[].class);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }
}
