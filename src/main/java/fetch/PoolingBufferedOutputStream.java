/*
 * Buffers writes in an array borrowed from an ArrayPool, 65,536 bytes by default. The bytes are
 * passed to the wrapped stream when the array fills, on flush, or on close. A write at least as
 * large as the array skips the copy when nothing is pending. close flushes, closes the wrapped
 * stream, and then returns the array to the pool.
 */
package fetch;

import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A wrapper for an {@link OutputStream} that adds buffering, but recycles the buffers
 * using the provided {@link ArrayPool}.
 */
public final class PoolingBufferedOutputStream extends OutputStream{
  private final OutputStream out;
  private ArrayPool pool;
  private byte[] buffer;
  /**
   * Counts the bytes pending in buffer. Every write path flushes as soon as it reaches
   * buffer.length, so the count stays below that between calls and write(int) always has room.
   */
  private int count;

  public PoolingBufferedOutputStream(OutputStream out, ArrayPool pool) {
    this(out, pool, 64 * 1024);
  }

  PoolingBufferedOutputStream(OutputStream out, ArrayPool pool, int size) {
    this.out = out;
    this.pool = pool;
    this.buffer = pool.get(size, byte[].class);
  }

  @Override
  public void write(byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }

  @Override
  public void write(byte[] src, int offset, int length) throws IOException {
    int written = 0;
    do {
      int lengthToWrite = length - written;
      int srcOffset = offset + written;
      // With nothing pending, a chunk at least the buffer size goes straight out. Example with
      // 65,536: count 10 and 100,000 bytes copies 65,526 and flushes; the remaining 34,474 is then
      // smaller than the buffer, so it is copied too. A zero-length write runs the loop once and
      // copies nothing.
      if (count == 0 && lengthToWrite >= buffer.length) {
        out.write(src, srcOffset, lengthToWrite);
        return;
      }
      int amountToCopy = Math.min(lengthToWrite, buffer.length - count);
      System.arraycopy(src, srcOffset, buffer, count, amountToCopy);
      count += amountToCopy;
      written += amountToCopy;
      flushIfFull();
    } while (written < length);
  }

  @Override
  public void write(int value) throws IOException {
    buffer[count++] = (byte) value;
    flushIfFull();
  }

  @Override
  public void flush() throws IOException {
    // Pending bytes must reach the wrapped stream before it is asked to flush, or they would stay
    // behind in the buffer.
    flushBuffer();
    out.flush();
  }

  @Override
  public void close() throws IOException {
    try {
      flush();
    } finally {
      out.close();
    }
    releaseBuffer();
  }

  private void flushBuffer() throws IOException {
    if (count > 0) {
      out.write(buffer, 0, count);
      count = 0;
    }
  }

  private void flushIfFull() throws IOException {
    if (count == buffer.length) {
      flushBuffer();
    }
  }

  private void releaseBuffer() {
    // The null check keeps a second call from putting the same array back into the pool.
    if (buffer != null) {
      pool.put(buffer);
      buffer = null;
    }
  }
}
