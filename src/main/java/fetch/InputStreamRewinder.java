/*
 * Lets Glide read a stream more than once. The stream is wrapped in a pooled buffered stream and
 * marked at its start, and each rewindAndGet resets to that mark and returns the same wrapper. The
 * nested Factory builds one rewinder per stream, all sharing one array pool.
 */
package fetch;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Buffers {@link InputStream}s to allow them to rewind to their original position.
 */
public final class InputStreamRewinder implements DataRewinder<InputStream> {
  private final RecyclableBufferedInputStream stream;

  public InputStreamRewinder(InputStream is, ArrayPool byteArrayPool) {
    // The buffer comes from byteArrayPool. The mark that follows allows 5,242,880 bytes (5 × 1,024
    // × 1,024) to be read before a reset may fail, as the InputStream contract permits.
    stream = new RecyclableBufferedInputStream(is, byteArrayPool);
    // Mark limit of 5 MiB.
    stream.mark(5242880);
  }

  @Override
  public void cleanup() {
    // Returns the wrapper's buffer to the pool; release below has the same effect.
    stream.release();
  }

  public void release() {
    stream.release();
  }

  @Override
  public InputStream rewindAndGet() throws IOException {
    // Each call returns the same wrapper moved back to the start mark, so any earlier reader's
    // position is lost.
    stream.reset();
    return stream;
  }

  /** Factory for producing {@link InputStreamRewinder}s from input streams. */
  public static final class Factory implements DataRewinder.Factory<InputStream> {
    private final ArrayPool byteArrayPool;

    public Factory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @Override
    public DataRewinder<InputStream> build(InputStream data) {
      return new InputStreamRewinder(data, byteArrayPool);
    }

    @Override
    public Class<InputStream> getDataClass() {
      // Tells Glide which data type this factory can wrap.
      return InputStream.class;
    }
  }
}
