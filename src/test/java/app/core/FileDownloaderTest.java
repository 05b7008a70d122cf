/*
 * Tests FileDownloader against a local HttpServer. /app.apk serves a 100,000-byte patterned body,
 * and /missing.apk answers 404 with no body. Each test downloads into a fresh temporary folder and
 * collects the listener calls as strings in events. Progress is recorded as bare digits, while
 * success and failure begin with a letter. That lets download() stop waiting as soon as the last
 * event is not a number.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade APK download: the file is written and progress reported, or the failure. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Filled in serve() with i cast to byte, wrapping 0..255. A misplaced or missing byte
     * therefore shows in the comparison.
     */
    private final byte[] apk = new byte[100_000];
    private final List<String> events = new ArrayList<>();
    private HttpServer server;
    private File folder;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(apk); }
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 sends no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // A new folder per test, so a file from another test cannot be mistaken for this one.
        folder = Files.createTempDirectory("download").toFile();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void download(String name) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        FileDownloader.Companion.getInstance().download(url, folder.getPath(), name, new FileDownloader.Listener() {
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onSuccess(String path) { events.add("success " + path); }
            @Override public void onProgress(int progress) { events.add(String.valueOf(progress)); }
        }, false);
        // Waits up to 10 s, idling the main looper so listener calls posted there arrive. It stops
        // at the first final event, "success …" or "failure", because progress events are all
        // digits.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!events.isEmpty() && events.get(events.size() - 1).matches("\\D.*")) return;
        }
    }

    @Test
    public void writesTheFileAndReportsProgress() throws Exception {
        download("app.apk");
        File file = new File(folder, "app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The last progress report before success is 100.
        assertEquals("100", events.get(events.size() - 2));
        assertEquals("success " + file.getPath(), events.get(events.size() - 1));
        // Starts at 1 and stops before the final success entry. Each progress value must be
        // strictly greater than the one before it.
        for (int i = 1; i < events.size() - 1; i++) {
            assertFalse(Integer.parseInt(events.get(i)) <= Integer.parseInt(events.get(i - 1)));
        }
    }

    @Test
    public void failedDownloadReportsFailureAndLeavesNoFile() throws Exception {
        download("missing.apk");
        assertEquals(List.of("failure"), events);
        // A failed download leaves no partial file behind.
        assertFalse(new File(folder, "missing.apk").exists());
    }
}
