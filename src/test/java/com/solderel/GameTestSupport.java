package com.solderel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solderel.NunAttack.NunAttack;
import com.solderel.NunAttack.NunAttackDownloaderService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helpers: the expansion file, the downloader service as Android runs it, the engine's log. */
public final class GameTestSupport {

    private GameTestSupport() {}

    /** Starts the game activity as Android does. */
    public static IceWaveActivity startGame() {
        return Robolectric.buildActivity(NunAttack.class).setup().get();
    }

    /** Writes the main expansion file of version 1; entries named in stored are kept uncompressed. */
    public static File writeExpansion(Context context, Map<String, byte[]> entries, String... stored) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("external");
        File file = new File(context.getObbDir(), "main.1." + context.getPackageName() + ".obb");
        file.getParentFile().mkdirs();
        List<String> storedNames = Arrays.asList(stored);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                if (storedNames.contains(e.getKey())) {
                    CRC32 crc = new CRC32();
                    crc.update(e.getValue());
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(e.getValue().length);
                    entry.setCompressedSize(e.getValue().length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return file;
    }

    /** Creates the downloader service and registers its binder, as Android does on binding. */
    public static NunAttackDownloaderService downloaderService(Application app) {
        NunAttackDownloaderService service = Robolectric.buildService(NunAttackDownloaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NunAttackDownloaderService.class), service.onBind(null));
        return service;
    }

    /** Runs each service start the code asked for on service, as Android does; answers how many. */
    public static int runStartedServices(Application app, NunAttackDownloaderService service) {
        int started = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, ++started);
            idle();
        }
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls call on a thread of its own, as the engine calls Java from its thread, then runs what it posted. */
    public static void onEngineThread(Runnable call) throws InterruptedException {
        Thread engine = new Thread(call);
        engine.start();
        engine.join(10000);
        if (engine.isAlive()) {
            throw new AssertionError("the engine's call does not return");
        }
        idle();
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** The engine stand-in's log lines, in order. */
    public static List<String> engineLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
