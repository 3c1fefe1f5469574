/*
 * Glide data fetcher that opens an asset with AssetManager.openFd and gives Glide the asset's
 * ParcelFileDescriptor instead of a stream. The parent class calls loadResource to open the data
 * and close to release it, and close(Object) casts the data and forwards it to the typed overload.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

public class AssetFdFetcher extends AssetPathFetcher {
    public AssetFdFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override // com.bumptech.glide.load.data.AssetPathFetcher
    protected void close(Object data) throws IOException {
        close((ParcelFileDescriptor) data);
    }

    protected void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override // com.bumptech.glide.load.data.AssetPathFetcher
    protected ParcelFileDescriptor loadResource(AssetManager assetManager, String assetPath) throws IOException {
        return assetManager.openFd(assetPath).getParcelFileDescriptor();
    }
}
