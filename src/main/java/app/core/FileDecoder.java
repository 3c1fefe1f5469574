/*
 * Serves as a Glide ResourceDecoder that accepts every File and wraps it unchanged in a
 * FileDataSource, ignoring the requested width, height and options. The Object-typed overrides
 * cast their input to File and forward to the typed overloads, so a source that is not a File
 * throws ClassCastException.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileDecoder implements ResourceDecoder {
  @Override
  public boolean handles(Object obj, Options loadOptions) {
    return handles((File) obj, loadOptions);
  }

  @Override
  public Resource decode(Object obj, int width, int height, Options loadOptions) {
    return decode((File) obj, width, height, loadOptions);
  }

  public Resource decode(File file, int width, int height, Options loadOptions) {
    return new FileDataSource(file);
  }

  public boolean handles(File file, Options loadOptions) {
    return true;
  }
}
