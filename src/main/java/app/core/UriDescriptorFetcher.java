/*
 * Glide LocalUriFetcher that opens a content Uri as a ParcelFileDescriptor. It obtains the
 * descriptor from the resolver's asset file descriptor in read mode, and close releases the
 * descriptor when Glide cleans up. If the resolver returns no descriptor, loading fails with
 * FileNotFoundException.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UriDescriptorFetcher extends LocalUriFetcher {
    public UriDescriptorFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    protected void close(Object data) throws IOException {
        closeDescriptor((ParcelFileDescriptor) data);
    }

    protected void closeDescriptor(final ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override
    protected ParcelFileDescriptor loadResource(final Uri uri, final ContentResolver contentResolver) throws FileNotFoundException {
        // Mode "r" opens the content for reading only.
        final AssetFileDescriptor assetDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // A null asset descriptor becomes a FileNotFoundException naming the Uri, the same
        // exception type the resolver throws for content it cannot open.
        if (assetDescriptor != null) {
            return assetDescriptor.getParcelFileDescriptor();
        }
        throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
}
