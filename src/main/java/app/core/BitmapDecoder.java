/*
 * Declares a frame decoder over an image held in a ByteBuffer, with frame count, current index,
 * reset, advance and next-frame access.
 */
package app.core;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface BitmapDecoder {
    void advance();

    void clear();

    int getWidth();

    int getHeight();

    ByteBuffer getBuffer();

    int getFrameCount();

    int getCurrentFrameIndex();

    void setBitmapConfig(Bitmap.Config config);

    void resetFrameIndex();

    Bitmap getNextFrame();

    /**
     * Lets the decoder borrow and return byte arrays, int arrays and bitmaps instead of allocating
     * them itself.
     */
    public interface Callback {
        void releaseByteArray(byte[] bytes);

        byte[] getByteArray(int size);

        void releaseIntArray(int[] ints);

        int[] getIntArray(int size);

        void releaseBitmap(Bitmap bitmap);

        Bitmap createBitmap(int width, int height, Bitmap.Config config);
    }
}
