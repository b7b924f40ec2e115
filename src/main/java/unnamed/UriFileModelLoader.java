/*
 * Turns a media content Uri into a File by querying the content resolver for the row's _data
 * column and wrapping the path it holds. The factory builds loaders bound to one Context. Each
 * loader reports which Uris it handles and builds load data keyed by the Uri itself, with a
 * fetcher that performs the lookup. The fetcher queries synchronously inside loadData and reports
 * either a File or a FileNotFoundException to the callback; it has nothing to cancel or clean up.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriFileModelLoader implements ModelLoader<Uri, File> {
    public final Context context;

    @Override
    public LoadData<File> buildLoadData(@NonNull Uri uri, int i2, int i3, @NonNull EncodeOptions encodeOptions) {
        // Width, height and options are not used, so every requested size maps to the same key and
        // the same file.
        return new LoadData<>(new ObjectKey(uri), new MediaStoreFileFetcher(this.context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return UriUtils.isMediaUri(uri);
    }

    public UriFileModelLoader(Context context2) {
        this.context = context2;
    }

    public static final class Factory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        @Override
        @NonNull
        public ModelLoader<Uri, File> build(GenericLoaderRegistry multiModelLoaderFactory) {
            return new UriFileModelLoader(this.context);
        }

        public Factory(Context context2) {
            this.context = context2;
        }
    }

    public static class MediaStoreFileFetcher implements DataFetcher<File> {
        public static final String[] projection = {"_data"};
        public final Context context;
        public final Uri uri;

        @Override
        public void cancel() {
        }

        @Override
        public void cleanup() {
        }

        @Override
        @NonNull
        public DataOrigin getDataSource() {
            return DataOrigin.LOCAL;
        }

        public MediaStoreFileFetcher(Context context2, Uri uri2) {
            this.context = context2;
            this.uri = uri2;
        }

        @Override
        @NonNull
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> dataCallback) {
            // The query runs on the calling thread. A null cursor, an empty result or an empty
            // path all lead to the failure callback.
            Cursor query = this.context.getContentResolver().query(this.uri, projection, null, null, null);
            String str = null;
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // If the provider has no _data column, getColumnIndexOrThrow throws; the
                        // finally block still closes the cursor, and the exception leaves loadData
                        // instead of reaching the callback.
                        str = query.getString(query.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    query.close();
                }
            }
            if (!TextUtils.isEmpty(str)) {
                dataCallback.onDataReady(new File(str));
            } else {
                dataCallback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
            }
        }
    }
}
