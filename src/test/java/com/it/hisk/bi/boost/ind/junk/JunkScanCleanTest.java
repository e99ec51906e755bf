package com.it.hisk.bi.boost.ind.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.cmon.util.PathRule;
import com.it.hisk.bi.boost.cmon.util.StorageUtils;
import com.it.hisk.bi.boost.cmon.util2.JunkWrapper;
import com.it.hisk.bi.boost.ind.jk.scan.JunkCleaner;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkFolder;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkItemList;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.junk.model.JunkEntry;
import com.it.hisk.bi.boost.junk.model.JunkStats;
import com.it.hisk.bi.boost.junk.model.ScanStartEvent;
import com.it.hisk.bi.boost.junk.model.ScanTimeoutEvent;
import com.it.hisk.bi.boost.junk.model.ServiceCheckEvent;
import com.it.hisk.bi.boost.mnai.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** The junk job: JkCanActivity and its pages, fed the scanner's results as the scanner posts them. */
@RunWith(RobolectricTestRunner.class)
public class JunkScanCleanTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void found(JunkItem item) {
        EventBus.getDefault().post(new JunkWrapper(item));
    }

    // Items built the way JunkScanner builds them (addFileItem, addFolderItem, scanAllRules, scanAllCaches)
    private static JunkItem apk(File f) {
        return new JunkItem(1, null, f.length(), f.getName(), 2, true, f.getPath(), f.getName(), f.getAbsolutePath(), null);
    }

    private static JunkItem residual(File dir, long size) {
        return new JunkItem(5, null, size, "leftover", 2, true, "leftover", "leftover", dir.getPath(), null);
    }

    private static JunkItem cache(int kind, String key, long size) {
        JunkItem item = new JunkItem(2, null, size, key, 2, true, key, key, null, null);
        item.kind = kind;
        item.level = 2;
        return item;
    }

    private static File file(String name, int length) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[length]);
        }
        return f;
    }

    private static JunkItem row(StickyListHeadersAdapter adapter, int i) {
        return (JunkItem) ((BaseJunk) adapter.getItem(i)).getValue();
    }

    @Test
    public void scanPageShowsTheGroupSizesThatArrive() {
        // The five groups as JkCanActivity.buildJunkCategories makes them, filled as JunkMessageHandler fills them
        ArrayList<BaseJunk> groups = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            JunkMergeList group = new JunkMergeList();
            group.setValue(new JunkStats());
            groups.add(group);
        }
        JunkEntry apk = new JunkEntry();
        apk.setValue(new JunkItem(1, null, 3000, "a.apk", 2, true, "a.apk", "a.apk", "/sdcard/a.apk", null));
        ((JunkMergeList) groups.get(1)).addItem(apk);
        JunkItemList leftover = new JunkItemList();
        leftover.setValue(new JunkItem(5, null, 5000, "x", 2, true, "x", "x", "/sdcard/x", null));
        ((JunkMergeList) groups.get(2)).addItem(leftover);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JCScFragment page = new JCScFragment();
        page.setJunkGroups(groups);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        idle();
        JCScFragment.postUpdateEvent();
        idle();

        int[] ids = {R.id.cache_size, R.id.spare_apk_size, R.id.residual_files_size, R.id.ad_files_size, R.id.mem_boost_cache_size};
        long[] sizes = {0, 3000, 5000, 0, 0};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(FormatUtils.formatSize(host, sizes[i]), ((TextView) host.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void resultListGroupsByKindAndCleanDeletesOnlyTheCheckedRows() throws Exception {
        ServiceController<CleLolService> service = Robolectric.buildService(CleLolService.class);
        // Made before onCreate: the hidden pref keys collide ("" is written as a boolean, then read as a string)
        JunkCleaner.getInstance(service.get());
        service.create();
        ActivityController<JkCanActivity> controller =
                Robolectric.buildActivity(JkCanActivity.class).create().start().postCreate(null).resume();
        JkCanActivity a = controller.get();
        File keep = file("keep.apk", 10);
        File drop = file("drop.apk", 20);
        File leftover = file("gone.app/data.bin", 30).getParentFile();
        found(cache(0, "com.example.cache", 2048));
        found(cache(41, null, 100));
        found(cache(7, null, 300));
        found(apk(keep));
        found(apk(drop));
        found(residual(leftover, 30));
        controller.visible();

        // The pings are answered and the scan start goes to JunkCleaner, where the hidden rule file keeps it waiting;
        // the 15 s timeout cancels it (Robolectric's SystemClock.sleep moves the clock, so the ping loop may bring the
        // timeout on before the scan start: the timeout's event is posted once more for that case)
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        EventBus.getDefault().post(new ScanTimeoutEvent());
        idle();

        StickyListHeadersAdapter adapter = ((ExpandableStickyListHeadersListView) a.findViewById(R.id.list)).getAdapter();
        int[] kinds = {7, 41, 0, 0, 0, 0, 0, 0};
        long[] headers = {0, 0, 0, 1, 1, 2, 3, 4};
        assertEquals(kinds.length, adapter.getCount());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], row(adapter, i).kind);
            assertEquals(headers[i], adapter.getHeaderId(i));
        }
        assertEquals(keep.getPath(), row(adapter, 3).filePath);
        assertEquals(leftover.getPath(), row(adapter, 5).filePath);

        ((CheckBox) adapter.getView(3, null, null).findViewById(R.id.check)).performClick();
        a.findViewById(R.id.junk_clear_bottom_button).performClick();
        idle();
        // JunkCleaner deletes on a thread of its own
        for (int i = 0; i < 100 && (drop.exists() || leftover.exists()); i++) {
            Thread.sleep(50);
        }

        assertTrue(keep.exists());
        assertFalse(drop.exists());
        assertFalse(leftover.exists());
        assertEquals(JkClingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        // A closed junk screen no longer acts on the bus: the next screen's finish event opens one page, not two
        JkCanActivity.postCnFishEvent(true);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The scan start reaches JunkCleaner on a thread of its own: its poster goes on while the scan waits
        Thread poster = new Thread(() -> EventBus.getDefault().post(new ScanStartEvent()));
        long clock = SystemClock.uptimeMillis();
        poster.start();
        poster.join(2000);
        boolean posterWentOn = !poster.isAlive();
        for (int i = 0; i < 100 && SystemClock.uptimeMillis() == clock; i++) {
            Thread.sleep(10);
        }
        EventBus.getDefault().post(new ScanTimeoutEvent());
        poster.join();
        assertTrue(posterWentOn);
    }

    // The scanner (JunkScanner, package-private in ind.jk.scan) driven method by method, and the cache group it fills

    /** Collects the items the scanner posts. */
    public static final class Found {
        final List<JunkItem> items = new ArrayList<>();

        @Subscribe
        public void onEvent(JunkWrapper wrapper) {
            items.add(wrapper.getItem());
        }
    }

    private static Object scanner(String... roots) throws Exception {
        Constructor<?> make = Class.forName("com.it.hisk.bi.boost.ind.jk.scan.JunkScanner").getDeclaredConstructors()[0];
        make.setAccessible(true);
        HashMap<String, String> installed = new HashMap<>();
        installed.put("com.example.app", "example");
        return make.newInstance(RuntimeEnvironment.getApplication(), Arrays.asList(roots), new HashMap<>(), new HashSet<>(),
                new HashSet<>(), installed, new HashMap<>(), new HashMap<>());
    }

    // Runs the scanner's methods and returns what they post. The skip names are hidden, so empty, and an empty
    // name is in every path: they are let go for the run.
    private static List<JunkItem> scan(Object scanner, Object[]... calls) throws Exception {
        Found found = new Found();
        Set<String> skipNames = new HashSet<>(StorageUtils.skipNameSet);
        StorageUtils.skipNameSet.clear();
        EventBus.getDefault().register(found);
        try {
            for (Object[] call : calls) {
                for (Method m : scanner.getClass().getDeclaredMethods()) {
                    if (m.getName().equals(call[0])) {
                        m.setAccessible(true);
                        m.invoke(scanner, Arrays.copyOfRange(call, 1, call.length));
                    }
                }
            }
        } finally {
            EventBus.getDefault().unregister(found);
            StorageUtils.skipNameSet.addAll(skipNames);
        }
        return found.items;
    }

    @Test
    public void wildcardRulesReportTheFoldersTheyMatch() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = file("cache/data.bin", 40).getParentFile();
        // A rule of an installed app and a leftover's rule; the rule marks are hidden, so empty: "c" stands for each
        // folder of the root whose name holds a "c". The second root (a card taken out) is missing.
        PathRule rule = new PathRule();
        rule.path = "c";
        rule.appName = "Example";
        rule.packageName = "com.example.app";
        List<JunkItem> found = scan(scanner(root.getPath() + "/", root.getPath() + "-card/"),
                new Object[]{"scanRuleFiles", rule}, new Object[]{"scanRuleFilesWithNames", rule, "com.example.old", "Old app"});

        assertEquals(2, found.size());
        assertEquals(folder.getPath(), found.get(0).filePath);
        assertEquals("Example" + RuntimeEnvironment.getApplication().getString(R.string.junk_suffix), found.get(0).label);
        assertEquals(40, found.get(0).size);
        assertEquals(5, found.get(1).type);
        assertEquals(folder.getPath(), found.get(1).filePath);
        assertEquals("Old app", found.get(1).title);
    }

    @Test
    public void systemCacheAndWalkDepthCountFromTheFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = file("a/b/data.bin", 5000).getParentFile();
        Object scanner = scanner(root.getPath());
        List<JunkItem> found = scan(scanner, new Object[]{"addSystemCacheItem", Collections.singleton(folder.getPath())});

        assertEquals(5000, found.get(0).size);
        // "/a/b" below the root: "", "a" and "b"
        Method depth = scanner.getClass().getDeclaredMethod("pathDepth", File.class);
        depth.setAccessible(true);
        assertEquals(3, depth.invoke(scanner, folder));
    }

    @Test
    public void cacheGroupCountsEachFolderOnce() {
        JunkMergeList group = new JunkMergeList();
        group.setValue(new JunkStats());
        String[] paths = {"/sdcard/a", "/sdcard/b", "/sdcard/b"};
        for (String path : paths) {
            JunkFolder folder = new JunkFolder();
            folder.setValue(new JunkItem(2, null, 100, "com.example.app", 2, true, "example", "example junk", path, null));
            group.addFolder(folder);
        }

        assertEquals(200, ((JunkStats) group.getValue()).totalSize);
        assertEquals(2, ((JunkFolder) group.getItems().get(0)).getItems().size());
    }

    // The junk screens' own steps: the scan screen's start and end, the cleaning screen's last steps

    /** Holds the scan screen's ping thread at its first ping: its sleeps move Robolectric's clock,
     *  which would bring the 15 s timeout on while the screen is still open */
    public static class PingGate {
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch open = new CountDownLatch(1);

        @Subscribe
        public void onEvent(ServiceCheckEvent event) throws InterruptedException {
            reached.countDown();
            open.await();
        }
    }

    @Test
    public void scanScreenOpenedSoonAfterACleanWithNoFlagsScansAndItsTimeoutEndsWithIt() throws Exception {
        PingGate gate = new PingGate();
        EventBus.getDefault().register(gate);
        AppUtils.saveJunkCleanTime(MyApplication.instance, System.currentTimeMillis());
        JCRetFragment.selectedFlags = null;
        ActivityController<JkCanActivity> controller = Robolectric.buildActivity(JkCanActivity.class).setup();
        JkCanActivity a = controller.get();
        gate.reached.await(5, TimeUnit.SECONDS);
        assertTrue(shadowOf(a).getAllStartedServices().stream().anyMatch(new Intent(a, CleLolService.class)::filterEquals));
        a.onBackPressed();
        controller.pause().stop().destroy();
        gate.open.countDown();
        EventBus.getDefault().unregister(gate);
        // The closed screen's 15 s timeout shows no result page: it would cancel the next screen's scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, MyApplication.instance.getStartTime());
    }

    @Test
    public void scanMessageAfterTheScreenIsCollectedIsDropped() {
        // A handler whose screen is gone: its reference yields null
        new JunkMessageHandler(null).handleMessage(Message.obtain(null, 6));
    }

    @Test
    public void cleaningScreenLeftBeforeItsFinishOpensTheResultOnReturn() {
        // No size given: the rotation plays once, 1 s; the finish view waits 1 s more
        ActivityController<JkClingActivity> controller = Robolectric.buildActivity(JkClingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(CnFishActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
