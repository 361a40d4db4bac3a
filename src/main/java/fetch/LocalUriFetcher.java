package fetch;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Fetches data for a {@link Uri} through a {@link ContentResolver}.
 *
 * @param <T> the type of data retrieved when loading from this fetcher.
 */
public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
  private final ContentResolver contentResolver;
  private final Uri uri;

  private T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  /** Opens the resource, and returns the opened data. */
  protected abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  /** Closes the opened resource. */
  protected abstract void closeData(T data) throws IOException;

  @Override
  public final void loadData(com.bumptech.glide.Priority priority, DataCallback<? super T> callback) {
    try {
      data = openData(uri, contentResolver);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
      return;
    }
    callback.onDataReady(data);
  }

  @Override
  public void cleanup() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
