package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

/** The app.core helpers whose calls compute something. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final Options OPTIONS = new Options();

    @Test
    public void uriPredicatesMatchTheAuthorityAndCombine() {
        Uri uri = Uri.parse("content://com.example.files/pic/1");
        assertTrue(new UriPredicate("com.example.files").test(uri));
        assertFalse(new UriPredicate("com.example").test(uri));
        assertTrue(new UriPredicate2("com.example.files").test(uri));
        assertFalse(new UriPredicate2("other").test(Uri.parse("content://else/x")));

        assertTrue(new UriPredicate("x").or(new UriPredicate2("com.example.files")).test(uri));
        assertFalse(new UriPredicate("com.example.files").and(new UriPredicate2("x")).test(uri));
        assertFalse(new UriPredicate("com.example.files").negate().test(uri));
    }

    @Test
    public void defaultPredicatesRejectAndNonNullAcceptsValues() {
        assertTrue(new NonNullPredicate().test("a"));
        assertFalse(new NonNullPredicate().test(null));
        assertFalse(new ActionStringPredicate().test("android.intent.action.VIEW"));
        assertFalse(new ExtraStringPredicate().test("value"));
        assertFalse(new ComponentPredicate().test(new ComponentName("a.b", "a.b.C")));
        assertFalse(new DataUriPredicate().test(Uri.parse("content://a/b")));
        assertTrue(new DataUriPredicate().negate().test(Uri.parse("content://a/b")));
        try {
            new ActionStringPredicate().test(1);
            fail();
        } catch (ClassCastException expected) {
            // A non-String action is refused by the cast.
        }
    }

    @Test
    public void fileLoaderOpensTheFileAndReportsMissingOnes() throws Exception {
        File file = folder.newFile("data.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {7, 8, 9});
        }
        ModelLoader loader = new FileLoader.InputStreamFactory().build(null);
        assertTrue(loader.handles(file));
        assertTrue(loader.handles(new File(folder.getRoot(), "missing")));

        ModelLoader.LoadData data = loader.buildLoadData(file, 10, 20, OPTIONS);
        assertEquals(new UriKey(file), data.sourceKey);
        assertEquals(data.sourceKey, loader.buildLoadData(file, 99, 99, OPTIONS).sourceKey);
        assertSame(InputStream.class, data.fetcher.getDataClass());
        assertSame(DataSource.LOCAL, data.fetcher.getDataSource());
        Recorder ready = new Recorder();
        data.fetcher.loadData(Priority.NORMAL, ready);
        InputStream stream = (InputStream) ready.data;
        assertEquals(7, stream.read());
        data.fetcher.cleanup();

        Recorder failed = new Recorder();
        loader.buildLoadData(new File(folder.getRoot(), "missing"), 1, 1, OPTIONS).fetcher
                .loadData(Priority.HIGH, failed);
        assertNull(failed.data);
        assertTrue(failed.error instanceof FileNotFoundException);
    }

    @Test
    public void uriLoadersHandleTheirSchemesAndBuildLoadData() {
        ModelLoader local = new UriModelLoader.ContentUriFactory(
                RuntimeEnvironment.getApplication().getContentResolver())
                .build(null);
        Uri content = Uri.parse("content://media/external/1");
        assertTrue(local.handles(content));
        assertTrue(local.handles(Uri.parse("file:///sdcard/a.png")));
        assertTrue(local.handles(Uri.parse("android.resource://pkg/1")));
        assertFalse(local.handles(Uri.parse("http://host/a.png")));
        assertFalse(local.handles(Uri.parse("CONTENT://media/1")));
        ModelLoader.LoadData data = local.buildLoadData(content, 5, 5, OPTIONS);
        assertEquals(new UriKey(content), data.sourceKey);
        assertSame(InputStream.class, data.fetcher.getDataClass());

        final AtomicReference<Object> seen = new AtomicReference<>();
        final ModelLoader.LoadData delegated = new ModelLoader.LoadData(new UriKey("u"), data.fetcher);
        ModelLoader urlLoader = new ModelLoader() {
            @Override
            public LoadData buildLoadData(Object model, int width, int height, Options options) {
                seen.set(model);
                return delegated;
            }

            @Override
            public boolean handles(Object model) {
                return true;
            }
        };
        UriLoader web = new UriLoader(urlLoader);
        assertTrue(web.handles((Object) Uri.parse("https://host/a.png")));
        assertTrue(web.handles((Object) Uri.parse("http://host/a.png")));
        assertFalse(web.handles((Object) content));
        assertFalse(web.handles((Object) Uri.parse("/no/scheme")));
        assertSame(delegated, web.buildLoadData((Object) Uri.parse("https://host/a.png?x=1"), 3, 4, OPTIONS));
        assertEquals("https://host/a.png?x=1", ((GlideUrl) seen.get()).toStringUrl());
    }

    @Test
    public void bitmapCacheEvictsTheLeastRecentlyUsedEntry() {
        BitmapCache cache = new BitmapCache(2);
        cache.put("a", 10, 10, "A");
        cache.put("b", 10, 10, "B");
        assertEquals("A", cache.get("a", 10, 10));
        assertNull(cache.get("a", 10, 20));
        cache.put("c", 10, 10, "C");
        assertNull(cache.get("b", 10, 10));
        assertEquals("A", cache.get("a", 10, 10));
        assertEquals("C", cache.get("c", 10, 10));
        cache.put("d", 1, 1, "D");
        assertNull(cache.get("a", 10, 10));
        assertEquals("D", cache.get("d", 1, 1));
    }

    @Test
    public void lazyHeadersJoinValuesOnceAndSkipEmptyOnes() {
        Map<String, Object> source = new HashMap<>();
        source.put("Accept", Arrays.asList(new LazyHeaders.StringHeaderFactory("a"),
                new LazyHeaders.StringHeaderFactory("b")));
        source.put("Empty", Arrays.asList(new LazyHeaders.StringHeaderFactory("")));
        LazyHeaders headers = new LazyHeaders(source);
        Map combined = headers.getHeaders();
        assertEquals(1, combined.size());
        assertEquals("a,b", combined.get("Accept"));
        assertSame(combined, headers.getHeaders());
        assertEquals(headers, new LazyHeaders(new HashMap<>(source)));

        String saved = System.getProperty("http.agent");
        System.setProperty("http.agent", "Agent\u0001\t\u00e9/1");
        try {
            assertEquals("Agent?\t?/1", LazyHeaders.Builder.getDefaultUserAgent());
        } finally {
            if (saved == null) {
                System.clearProperty("http.agent");
            } else {
                System.setProperty("http.agent", saved);
            }
        }
    }

    @Test
    public void lazyValueIsBuiltOnceAndEmptySizeHintWorks() {
        final AtomicInteger calls = new AtomicInteger();
        Lazy lazy = LazyFactory.create(new Function0<Object>() {
            @Override
            public Object invoke() {
                return "value" + calls.incrementAndGet();
            }
        });
        assertFalse(lazy.isInitialized());
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.getValue());
        assertEquals(1, calls.get());
        try {
            LazyFactory.create(null);
            fail();
        } catch (NullPointerException expected) {
            // A null initializer is refused before any value is built.
        }

        assertEquals(0, SizeHint.getEmpty().size());
        assertEquals(0, SizeHint.EMPTY_SIZE_HINT.size());
    }

    @Test
    public void randomProvidersGiveOneRandomPerThread() throws Exception {
        final RandomProvider provider = new RandomProvider();
        Random mine = provider.getImpl();
        assertSame(mine, provider.getImpl());
        final AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                other.set(provider.getImpl());
            }
        });
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
        for (int i = 0; i < 50; i++) {
            int value = provider.nextInt(5);
            assertTrue(value >= 0 && value < 5);
        }

        ThreadLocalRandomProvider local = new ThreadLocalRandomProvider();
        assertSame(ThreadLocalRandom.current(), local.getImpl());
        int value = local.nextInt(3);
        assertTrue(value >= 0 && value < 3);
    }

    @Test
    public void dispatcherRunsTasksOnNamedWorkers() throws Exception {
        TaskDispatcher dispatcher = new TaskDispatcher(1, 2, 1000L, "helpers") {
        };
        final CountDownLatch ran = new CountDownLatch(1);
        final AtomicReference<String> threadName = new AtomicReference<>();
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, new Runnable() {
            @Override
            public void run() {
                threadName.set(Thread.currentThread().getName());
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(threadName.get(), threadName.get().startsWith("helpers-worker-"));

        final CountDownLatch after = new CountDownLatch(1);
        final AtomicInteger order = new AtomicInteger();
        dispatcher.dispatchTask(new Runnable() {
            @Override
            public void run() {
                order.compareAndSet(0, 1);
            }
        }, new TaskContext() {
            @Override
            public void afterTask() {
                order.compareAndSet(1, 2);
                after.countDown();
            }
        }, true);
        assertTrue(after.await(5, TimeUnit.SECONDS));
        assertEquals(2, order.get());
    }

    /** Records what a fetcher reports. */
    private static final class Recorder implements DataFetcher.DataCallback {
        Object data;
        Exception error;

        @Override
        public void onDataReady(Object data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception e) {
            this.error = e;
        }
    }
}
