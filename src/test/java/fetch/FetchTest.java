/*
 * Exercises fetch helpers built on Glide's loader types. It covers an AssetPathFetcher and a
 * LocalUriFetcher made concrete over InputStream, the InputStream rewinder from its factory, and
 * PoolingBufferedOutputStream writing through a pooled buffer. load returns whatever the callback
 * received, a stream or the exception, so the tests rely on the callback arriving before loadData
 * returns.
 */
package fetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    static Object load(DataFetcher<InputStream> fetcher) {
        // A one-slot array lets the anonymous callback hand its result back, since it cannot
        // assign a local variable.
        Object[] outcome = new Object[1];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override public void onDataReady(InputStream data) { outcome[0] = data; }
            @Override public void onLoadFailed(Exception e) { outcome[0] = e; }
        });
        return outcome[0];
    }

    static DataFetcher<InputStream> asset(String path) {
        return new AssetPathFetcher<InputStream>(RuntimeEnvironment.getApplication().getAssets(), path) {
            // The subclass supplies only opening, closing and the data class, all over the asset
            // manager.
            @Override protected InputStream openData(AssetManager assets, String p) throws IOException { return assets.open(p); }
            @Override protected void closeData(InputStream data) throws IOException { data.close(); }
            @Override public Class<InputStream> getDataClass() { return InputStream.class; }
        };
    }

    static DataFetcher<InputStream> uri(Uri uri) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return new LocalUriFetcher<InputStream>(resolver, uri) {
            @Override protected InputStream openData(Uri u, ContentResolver r) throws FileNotFoundException { return r.openInputStream(u); }
            @Override protected void closeData(InputStream data) throws IOException { data.close(); }
            @Override public Class<InputStream> getDataClass() { return InputStream.class; }
        };
    }

    @Test
    public void fetchersLoadAnAssetAndAContentUriAndFailOnAMissingOne() throws IOException {
        // a platform asset every app's asset manager holds
        byte[] png = ((InputStream) load(asset("images/android-logo-mask.png"))).readNBytes(4);
        // The first four bytes of any PNG file are its signature, so this is the real image
        // stream.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, png);
        assertTrue(load(asset("missing.txt")) instanceof IOException);

        Uri content = Uri.parse("content://fetch.test/item");
        // Robolectric's content resolver serves the registered stream for this exact URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new ByteArrayInputStream("item".getBytes()));
        assertEquals("item", new String(((InputStream) load(uri(content))).readAllBytes()));
        // A file URI to a path that does not exist reaches the callback as FileNotFoundException.
        assertTrue(load(uri(Uri.fromFile(new File("missing.txt")))) instanceof FileNotFoundException);
    }

    @Test
    public void rewinderRewindsTheStreamToItsStart() throws IOException {
        DataRewinder<InputStream> rewinder = new InputStreamRewinder.Factory(new LruArrayPool())
                .build(new ByteArrayInputStream("abcdef".getBytes()));
        InputStream stream = rewinder.rewindAndGet();
        // Reading two bytes moves the stream forward, so the second rewindAndGet must bring it
        // back for all six bytes to come out.
        assertEquals('a', stream.read());
        assertEquals('b', stream.read());
        assertEquals("abcdef", new String(rewinder.rewindAndGet().readAllBytes()));
    }

    @Test
    public void pooledStreamWritesThroughItsBufferAndReturnsItOnClose() throws IOException {
        LruArrayPool pool = new LruArrayPool();
        // The four-byte array put in the pool; the stream should borrow it and give back the same
        // instance on close.
        byte[] buffer = new byte[4];
        pool.put(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PoolingBufferedOutputStream stream = new PoolingBufferedOutputStream(out, pool, 4);
        stream.write('a');
        stream.write("bc".getBytes());
        // Three bytes fit the four-byte buffer, so nothing reaches out yet. The next two overflow
        // it: the full buffer "abcd" is flushed and "e" waits until close.
        assertEquals(0, out.size());
        stream.write("de".getBytes());
        assertEquals("abcd", out.toString());
        stream.close();
        assertEquals("abcde", out.toString());
        // getExact returns the very array put in at the start, which shows close gave it back to
        // the pool.
        assertSame(buffer, pool.getExact(4, byte[].class));
    }
}
