/*
 * A Glide ModelLoader for File models. buildLoadData pairs a UriKey built from the file with a
 * FileFetcher that opens the file through a FileOpener strategy. Two factories supply openers, one
 * for read-only ParcelFileDescriptors and one for FileInputStreams. BaseFactory.build wraps its
 * single opener in a new FileLoader on each call. The fetcher keeps what it opened so that cleanup
 * can close it, reports open failures to the callback, and labels its data as LOCAL.
 */
package app.core;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader implements ModelLoader {
    private final FileOpener opener;

    public FileLoader(final FileOpener opener) {
        this.opener = opener;
    }

    @Override
    public LoadData buildLoadData(final Object model, final int width, final int height, final Options options) {
        // The cast means any model that is not a File throws ClassCastException here.
        return this.buildFileLoadData((File) model, width, height, options);
    }

    @Override
    public boolean handles(final Object model) {
        // Same cast as above; a non-File model fails before reaching the typed overload.
        return this.handles((File) model);
    }

    /**
     * Width, height and options are ignored: the cache key depends only on the file, and the
     * fetcher only needs the file and opener.
     */
    public ModelLoader.LoadData buildFileLoadData(final File file, final int width, final int height, final Options loadOptions) {
        return new ModelLoader.LoadData(new UriKey(file), new FileFetcher(file, this.opener));
    }

    /**
     * Every File is accepted; existence is checked only later, when the fetcher opens it.
     */
    public boolean handles(final File file) {
        return true;
    }

    public static class ParcelFileDescriptorFactory extends BaseFactory {
        public ParcelFileDescriptorFactory() {
            // Opener whose data class is ParcelFileDescriptor and whose close releases the
            // descriptor.
            super(new FileOpener() {

                @Override
                public Class getDataClass() {
                    return ParcelFileDescriptor.class;
                }

                @Override
                public void close(final Object o) throws IOException {
                    this.closeDescriptor((ParcelFileDescriptor) o);
                }

                public void closeDescriptor(final ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }

                @Override
                public ParcelFileDescriptor open(final File file) throws FileNotFoundException {
                    // The descriptor is opened read-only.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            });
        }
    }

    public static class InputStreamFactory extends BaseFactory {
        public InputStreamFactory() {
            // Opener that streams the file through FileInputStream and closes the stream on
            // cleanup.
            super(new FileOpener() {

                @Override
                public Class getDataClass() {
                    return InputStream.class;
                }

                @Override
                public void close(final Object o) throws IOException {
                    this.closeStream((InputStream) o);
                }

                public void closeStream(final InputStream inputStream) throws IOException {
                    inputStream.close();
                }

                @Override
                public InputStream open(final File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }
            });
        }
    }

    /**
     * Holds one opener and shares it with every loader it builds.
     */
    public abstract static class BaseFactory implements ModelLoaderFactory
    {
        private final FileOpener opener;

        public BaseFactory(final FileOpener opener) {
            this.opener = opener;
        }

        @Override
        public final ModelLoader build(final MultiModelLoaderFactory loaderRegistry) {
            return new FileLoader(this.opener);
        }

        /**
         * The factory holds no resources, so teardown has nothing to release.
         */
        @Override
        public void teardown() {
        }
    }

    private static final class FileFetcher implements DataFetcher
    {
        /**
         * Stays null until loadData opens the file, so cleanup closes something only after a
         * successful open.
         */
        private Object data;
        private final File file;
        private final FileOpener opener;

        FileFetcher(final File file, final FileOpener opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public Class getDataClass() {
            return this.opener.getDataClass();
        }

        @Override
        public void cleanup() {
            final Object data = this.data;
            if (data != null) {
                // An IOException from close is swallowed, so cleanup never throws.
                try {
                    this.opener.close(data);
                }
                catch (IOException ex) {}
            }
        }

        /**
         * loadData opens the file and calls back within the same call, so there is no pending work
         * to cancel.
         */
        @Override
        public void cancel() {
        }

        @Override
        public void loadData(final Priority priority, final DataCallback dataCallback) {
            final Object opened;
            try {
                // The opened object is stored in data before the callback runs, so cleanup can
                // close it later.
                opened = this.data = this.opener.open(this.file);
            }
            catch (FileNotFoundException ex) {
                Log.isLoggable("FileLoader", Log.DEBUG);
                // A missing or unreadable file is reported to the callback, and the method returns
                // without calling onDataReady.
                dataCallback.onLoadFailed(ex);
                return;
            }
            dataCallback.onDataReady(opened);
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data was read from local storage rather than fetched remotely.
            return DataSource.LOCAL;
        }
    }

    /**
     * Strategy for one data type: open produces an object of the class that getDataClass names,
     * and close releases that object.
     */
    public interface FileOpener
    {
        Class getDataClass();

        void close(final Object data) throws IOException;

        Object open(final File file) throws FileNotFoundException;
    }
}
