/*
 * Serves as a Glide data-fetcher base for asset-manager paths. loadData opens the path through the
 * subclass's openData on the calling thread and reports either the value or the IOException to the
 * callback. cleanup later hands the opened value to closeData, and subclasses decide what type is
 * opened and how it is closed.
 */
package fetch;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Fetches data from an {@link AssetManager} path.
 *
 * @param <T> The type of data that will be loaded.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
  private final AssetManager assetManager;
  private final String assetPath;
  /**
   * Kept so cleanup can close it. It stays null when opening fails, so cleanup then has nothing to
   * do.
   */
  private T data;

  public AssetPathFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  protected abstract T openData(AssetManager assetManager, String path) throws IOException;

  protected abstract void closeData(T data) throws IOException;

  @Override
  public void cleanup() {
    if (data == null) {
      return;
    }
    // Close errors are swallowed so cleanup does not throw.
    try {
      closeData(data);
    } catch (IOException e) {
      // Ignored.
    }
  }

  /**
   * Opening is a single blocking call inside loadData, so there is nothing in progress to
   * interrupt.
   */
  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public void loadData(com.bumptech.glide.Priority priority, DataCallback<? super T> callback) {
    try {
      data = openData(assetManager, assetPath);
    } catch (IOException e) {
      if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
        Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
      }
      callback.onLoadFailed(e);
      return;
    }
    callback.onDataReady(data);
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
