/*
 * Asks a list of image header parsers, in order, for an image's orientation or format, from a file
 * descriptor, a stream or a byte buffer. Each public entry wraps its source in a reader callback
 * that gives one parser its input. A shared loop then walks the parsers until one gives a definite
 * answer. Descriptor readers open a new stream for each parser and rewind afterwards. Stream
 * readers mark once and reset after every parser, so a stream that supports mark ends at its
 * marked position. An exception from a parser propagates at once and stops the walk.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Utility classes for parsing images. */
public abstract class ImageHeaderParserRunner {
  /**
   * Opens a fresh stream on the descriptor for each parser and returns the first result that is
   * not -1; -1 if every parser gives up.
   */
  public static int getOrientation(
          List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool byteArrayPool) throws IOException {
    // Each parser gets its own FileInputStream on the rewound descriptor, so one parser's reads
    // cannot move another's starting point.
    return getOrientationInternal(
            parsers,
            new OrientationReader() {
              @Override
              public int getOrientation(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                  is =
                          new RecyclableBufferedInputStream(
                                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getOrientation(is, byteArrayPool);
                } finally {
                  // A close failure is swallowed so it cannot replace the parser's result or its
                  // exception.
                  if (is != null) {
                    try {
                      is.close();
                    } catch (IOException e) {
                      // Ignored.
                    }
                  }
                  // Runs whether the parser returned or threw, so the descriptor is rewound for
                  // the next parser or for the caller.
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static int getOrientation(
          List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream gives -1 without consulting any parser.
    if (is == null) {
      return -1;
    }

    // Every parser must restart from the same byte, so streams without mark support are wrapped in
    // a buffered one.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Each parser may read up to 5 MiB before the reset below; reading past this limit lets the
    // mark lapse and the reset can then fail.
    is.mark(MARK_POSITION);
    // The anonymous reader needs an effectively final reference, and is may have been reassigned
    // to the wrapper above.
    final InputStream finalIs = is;
    return getOrientationInternal(
            parsers,
            new OrientationReader() {
              @Override
              public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                  // Reset even when the parser throws, so the next parser, and the caller, start
                  // from the marked position.
                  finalIs.reset();
                }
              }
            });
  }

  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback)
          throws IOException {
    // List order is priority: the first parser with a definite answer wins and later ones are
    // never asked. An empty list yields -1.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // An IOException from this parser ends the walk here, and later parsers are not tried.
      int result = callback.getOrientation(parser);
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /**
   * 5 × 1024 × 1024 = 5,242,880 bytes, the read-ahead limit both stream entry points pass to mark.
   */
  private static final int MARK_POSITION = 5 * 1024 * 1024;
  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers,
          final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool byteArrayPool)
          throws IOException {
    // Uses the same per-parser descriptor handling as the orientation reader, but returns an
    // ImageType.
    return getTypeInternal(
            parsers,
            new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                  is =
                          new RecyclableBufferedInputStream(
                                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  // getType on a stream receives no byteArrayPool; here the pool only backs the
                  // buffered wrapper.
                  return parser.getType(is);
                } finally {
                  if (is != null) {
                    try {
                      is.close();
                    } catch (IOException e) {
                      // Ignored.
                    }
                  }
                  // As in the orientation reader, the descriptor is rewound after each parser even
                  // when it failed.
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream gives UNKNOWN without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // As for orientation, a stream without mark support is wrapped so that reset can return every
    // parser to the same byte.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Marks the stream's current position, which need not be the start of the data; parsers begin
    // wherever the caller left the stream.
    is.mark(MARK_POSITION);
    final InputStream finalIs = is;
    return getTypeInternal(
            parsers,
            new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(finalIs);
                } finally {
                  // In finally, so an exception from one parser does not leave the stream advanced
                  // for the caller.
                  finalIs.reset();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
    // A null buffer gives UNKNOWN without asking any parser.
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(
            parsers,
            new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                // Every parser receives the same ByteBuffer, and nothing here restores its
                // position between parsers.
                return parser.getType(buffer);
              }
            });
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  private static ImageHeaderParser.ImageType getTypeInternal(
          List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
    // The same first-definite-answer loop as for orientation, with UNKNOWN in place of -1; an
    // empty list returns UNKNOWN.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = callback.getType(parser);
      // UNKNOWN means the parser could not tell, so the next one is tried.
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

}
