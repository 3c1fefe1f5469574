/*
 * Wraps a File as a Glide SimpleResource through the superclass constructor.
 */
package app.core;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileDataSource extends SimpleResource {
    public FileDataSource(File file) {
        super(file);
    }
}
