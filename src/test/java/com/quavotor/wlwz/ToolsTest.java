/*
 * Robolectric tests for Tools against a local HttpServer that serves byte arrays from a map by
 * name, honours Range headers, and can send error pages, ignore ranges or drop connections.
 * Downloads and CRC checks run on worker threads that post back to the main looper, so tests idle
 * that looper until the expected UnityPlayer lines, dialog state or started activity appear. OBB
 * files live in Tools.GetObbPath(), created in setUp, and entry() builds each JSON file entry with
 * the data's real size and CRC32.
 */
package com.quavotor.wlwz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import static com.quavotor.wlwz.MainActivityTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * File bodies by name; a test fills it before starting a download.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * The Range header of every request in arrival order, or null where none was sent; the
     * server's handler threads add to it, hence the lock.
     */
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private MainActivity activity;
    private File obb;

    @Before
    public void setUp() throws Exception {
        // Robolectric's device has no external storage until a folder is given for it.
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // The folder is created here so tests can place partial or complete files in it before a
        // download or check.
        obb = new File(Tools.GetObbPath());
        obb.mkdirs();
        // Serves the files in "served"; a Range header "bytes=N-M" gets the bytes from N on, except for
        // names starting with "whole", which are sent whole. A missing file, or a range past its end,
        // gets an error page; names starting with "cut" lose the connection halfway.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = served.get(name);
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (ranges) {
                ranges.add(range);
            }
            boolean ranged = range != null && !name.startsWith("whole");
            // "bytes=4500-9000" gives from = 4500 and status 206; without a Range header, or for a
            // "whole" name, from is 0 and status 200.
            int from = ranged ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")) : 0;
            int status = ranged ? 206 : 200;
            if (body == null || from >= body.length) {
                status = body == null ? 404 : 416;
                body = "<html>error</html>".getBytes();
                from = 0;
            }
            // The length sent is what the response promises, e.g. 9000 - 4500 = 4500 bytes.
            exchange.sendResponseHeaders(status, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // For "cut" names only half the promised bytes are written, e.g. 10000 of 20000,
                // so the client sees the stream end early.
                out.write(body, from, (body.length - from) / (name.startsWith("cut") ? 2 : 1));
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once so the next test's server gets a fresh port.
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        // Wraps to a byte, so seed 7 gives 0, 7, 14, ...; different seeds give same-sized data
        // with different CRCs.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * seed);
        return b;
    }

    /** Runs the main looper, where the worker threads post, until done holds; ten seconds at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each of up to 500 rounds runs what the workers posted, then sleeps 20 ms so they can go
        // on.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static long count(String message) {
        // Counts exact matches, so "Obb.OnFinish: " matches only finish calls with an empty
        // message.
        return sent().stream().filter(message::equals).count();
    }

    private String entry(String name, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The size and CRC are those of the data passed, which may differ from what is on disk or
        // served, as the CRC test uses.
        return "{\"name\":\"" + name + "\",\"url\":\"" + url(name) + "\",\"size\":" + data.length
                + ",\"crc\":" + crc.getValue() + "}";
    }

    @Test
    public void downloadObbResumesAndReportsProgress() throws Exception {
        byte[] a = bytes(10000, 7), b = bytes(9000, 3);
        served.put("a.obb", a);
        served.put("b.obb", b);
        // Half of b, 4500 of 9000 bytes, is already on disk, so its download must resume with a
        // Range request.
        Files.write(new File(obb, "b.obb").toPath(), java.util.Arrays.copyOf(b, 4500));

        Tools.DownloadObb("[" + entry("a.obb", a) + "," + entry("b.obb", b) + "]", "Obb", "OnProgress", "OnFinish");
        // One finish call per entry marks the end of the whole list.
        idleUntil(() -> count("Obb.OnFinish: ") == 2);

        assertArrayEquals(a, Files.readAllBytes(new File(obb, "a.obb").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(obb, "b.obb").toPath()));
        assertTrue(ranges.contains("bytes=4500-9000"));
        // a starts from nothing and must report 100.00% exactly once.
        assertEquals(1, count("Obb.OnProgress: a.obb:100.00%"));
        assertTrue(sent().stream().anyMatch(m -> m.matches("Obb\\.OnProgress: b\\.obb:\\d+\\.\\d\\d%")));
    }

    @Test
    public void downloadObbGoesOnPastBadEntriesAndWritesOnlyTheFilesBytes() throws Exception {
        byte[] whole = bytes(8000, 5), done = bytes(6000, 11);
        served.put("x", bytes(100, 1));
        served.put("whole.obb", whole);
        served.put("done.obb", done);
        Files.write(new File(obb, "whole.obb").toPath(), java.util.Arrays.copyOf(whole, 3000));
        Files.write(new File(obb, "done.obb").toPath(), done);

        // The entries are a name that climbs out of the OBB folder, a file the server lacks, a
        // file whose range the server ignores, and a file that is already complete.
        Tools.DownloadObb("[" + entry("../x", served.get("x")) + "," + entry("missing.obb", done) + ","
                + entry("whole.obb", whole) + "," + entry("done.obb", done) + "]", "Obb", "OnProgress", "OnFinish");
        idleUntil(() -> count("Obb.OnFinish: ") == 4);

        assertFalse(new File(obb.getParentFile(), "x").exists());
        // Four entries but three requests, so one entry is settled without asking the server.
        assertEquals(3, ranges.size());
        assertFalse(new File(obb, "missing.obb").exists());
        // whole.obb had 3000 bytes and the server sent all 8000; the result must be exactly those
        // 8000, not the old bytes plus the new.
        assertArrayEquals(whole, Files.readAllBytes(new File(obb, "whole.obb").toPath()));
        assertEquals(1, count("Obb.OnProgress: whole.obb:100.00%"));
        assertArrayEquals(done, Files.readAllBytes(new File(obb, "done.obb").toPath()));
    }

    @Test
    public void checkCrcListsMissingWrongSizeAndWrongCrcFiles() throws Exception {
        // good matches its entry; bad has the right size but other bytes, so a wrong CRC; short
        // has 100 of 3000 bytes; missing is absent.
        byte[] good = bytes(3000, 5), bad = bytes(3000, 11), shortFile = bytes(3000, 13);
        Files.write(new File(obb, "good").toPath(), good);
        Files.write(new File(obb, "bad").toPath(), bytes(3000, 17));
        Files.write(new File(obb, "short").toPath(), java.util.Arrays.copyOf(shortFile, 100));

        Tools.CheckCRC("[" + entry("good", good) + "," + entry("bad", bad) + "," + entry("short", shortFile)
                + "," + entry("missing", good) + "]", "Crc", "OnCrc");
        idleUntil(() -> sent().stream().anyMatch(m -> m.startsWith("Crc.OnCrc: ")));

        String msg = sent().stream().filter(m -> m.startsWith("Crc.OnCrc: ")).findFirst().get();
        JSONArray listed = new JSONArray(msg.substring("Crc.OnCrc: ".length()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) names.add(listed.getJSONObject(i).getString("name"));
        // Failing entries come back in list order with their own fields, such as the url.
        assertEquals(List.of("bad", "short", "missing"), names);
        assertEquals(url("bad"), listed.getJSONObject(0).getString("url"));
        // A file with a wrong CRC is deleted, while a good one stays.
        assertFalse(new File(obb, "bad").exists());
        assertTrue(new File(obb, "good").exists());
    }

    @Test
    public void downloadAndInstallShowsProgressAndOpensInstaller() throws Exception {
        byte[] apk = bytes(20000, 9);
        served.put("game.apk", apk);

        Tools.DownloadAndInstall("game.apk", url("game.apk"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Maximum and progress both equal the 20000 served bytes, and the dialog is closed once
        // done.
        assertEquals(apk.length, dialog.getMax());
        assertEquals(apk.length, dialog.getProgress());
        assertFalse(dialog.isShowing());
        File file = new File(Tools.GetWriteablePath(), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void downloadAndInstallStopsOnAnErrorPageOrALostConnection() throws Exception {
        served.put("cut.apk", bytes(20000, 9));
        for (String name : new String[]{"missing.apk", "cut.apk"}) {
            ProgressDialog dialog = new ProgressDialog(activity);
            // The thread is built and joined directly, so the test knows the download has ended
            // before it idles the looper.
            Thread download = new ApkDownloadThread(null, url(name), name, dialog);
            download.start();
            download.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // A 404 leaves no file, and neither case opens the installer.
        assertFalse(new File(Tools.GetWriteablePath(), "missing.apk").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localNotificationIsPostedAndCleared() {
        ShadowNotificationManager manager = shadowOf(
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up by the id given, 7, and its text must be the EXTRA_TEXT.
        Tools.LocalNotification(7, "体力已满", 1000, true);
        Notification posted = manager.getNotification(7);
        assertNotNull(posted);
        assertEquals("体力已满", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Tools.ClearAllNotifications();
        assertEquals(0, manager.size());
    }

    @Test
    public void clearShaderCacheDeletesBothCaches() throws Exception {
        // Both the internal and external cache folders get a nested file, so deletion must handle
        // non-empty subfolders.
        File[] caches = {new File(activity.getCacheDir(), "UnityShaderCache"),
                new File(activity.getExternalCacheDir(), "UnityShaderCache")};
        for (File cache : caches) {
            new File(cache, "sub").mkdirs();
            Files.write(new File(cache, "sub/shader.bin").toPath(), bytes(10, 1));
        }
        Tools.ClearShaderCache();
        assertFalse(caches[0].exists());
        assertFalse(caches[1].exists());
    }

    @Test
    public void jsonHelpersRoundTripAndRejectBadJson() {
        DeviceInfo info = new DeviceInfo();
        info.MobileBrand = "brand";
        info.ScreenW = 720;
        DeviceInfo back = Tools.parseJsonToObj(Tools.parseObjToJson(info), DeviceInfo.class);
        assertEquals("brand", back.MobileBrand);
        assertEquals(720, back.ScreenW);
        // Bad JSON gives null rather than an exception.
        assertNull(Tools.parseJsonToObj("{not json", DeviceInfo.class));
    }
}
