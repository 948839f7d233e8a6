/*
 * Writes expansion files with GameTestSupport.writeExpansion and restarts the game so that
 * onCreate picks them up, then reads entries through ExternalInterface.OpenFileExist and decodes
 * the buffers with text. It covers long entries, caller-supplied buffers, asset fallback under
 * short reads and for .ogg names, the cache and its memory budget, cache copies of assets, and
 * private files.
 */
package com.solderel;

import static com.solderel.GameTestSupport.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's file access. OpenFileExist's cache lives for the whole run, so each test reads
 * names no other test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalInterfaceTest {

    /** Writes an expansion file of these names and texts, then starts the game. */
    private static Map<String, byte[]> startWith(String... namesAndTexts) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        // Even indices are names and odd indices are their texts. An odd-length argument list
        // fails when it reads n + 1.
        for (int n = 0; n < namesAndTexts.length; n += 2) {
            entries.put(namesAndTexts[n], namesAndTexts[n + 1].getBytes(StandardCharsets.UTF_8));
        }
        GameTestSupport.writeExpansion(RuntimeEnvironment.getApplication(), entries);
        startGame();
        return entries;
    }

    /** The text OpenFileExist put in buffer (it leaves the position after the data). */
    private static String text(Object buffer) {
        ByteBuffer data = (ByteBuffer) buffer;
        // Reads from 0 up to the position that OpenFileExist left. For example, "given" in a
        // 5-byte buffer leaves position 5, so rewind and get return those 5 bytes.
        byte[] bytes = new byte[data.position()];
        data.rewind();
        data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void expansionEntryIntoItsOwnBufferAndTheCallers() throws Exception {
        String long_ = "0123456789".repeat(2000);
        startWith("data/own.txt", long_, "data/given.txt", "given");
        // A size of 0 and a null buffer make OpenFileExist return a buffer of its own holding all
        // 20000 characters.
        assertEquals(long_, text(ExternalInterface.OpenFileExist("data/own.txt", 0, null)));
        ByteBuffer given = ByteBuffer.allocateDirect(5);
        // When the caller supplies a buffer of the entry's exact size, that same buffer is filled
        // and returned.
        assertSame(given, ExternalInterface.OpenFileExist("data/given.txt", 5, given));
        assertEquals("given", text(given));

        // A caller's size past the entry's end: the call returns what the entry holds.
        ByteBuffer larger = ByteBuffer.allocateDirect(8);
        // After the 8-byte call the position stays at 5, so text reads only "given".
        GameTestSupport.onEngineThread(() -> ExternalInterface.OpenFileExist("data/given.txt", 8, larger));
        assertEquals("given", text(larger));
    }

    /** Asset streams that hand over at most four bytes a read, as a stream may. */
    @Implements(AssetManager.class)
    public static class ShortReadsShadow extends ShadowArscAssetManager14 {
        @Implementation
        protected static int nativeAssetRead(long asset, byte[] b, int off, int len) throws IOException {
            // Each read is capped at four bytes, so the reader has to loop. "level one\n" is 10
            // bytes, which takes reads of 4, 4 and 2.
            return ShadowArscAssetManager10.nativeAssetRead(asset, b, off, Math.min(len, 4));
        }
    }

    @Test
    @Config(shadows = ShortReadsShadow.class)
    public void assetsWithoutExpansionOrForOggNames() throws Exception {
        startGame();
        assertEquals("level one\n", text(ExternalInterface.OpenFileExist("arch/level.txt", 0, null)));
        // Even when the expansion holds the same .ogg name, the asset's text is the one returned.
        startWith("sfx/tune.ogg", "tune from the expansion");
        assertEquals("tune from the assets\n", text(ExternalInterface.OpenFileExist("sfx/tune.ogg", 0, null)));
    }

    @Test
    public void cacheServesRepeatsAndEvictsPastItsBudget() throws Exception {
        startWith("data/cached.txt", "first");
        assertEquals("first", text(ExternalInterface.OpenFileExist("data/cached.txt", 0, null)));
        Map<String, byte[]> entries = startWith("data/cached.txt", "second", "data/next.txt", "next");
        // The file now says "second", yet the cached "first" comes back, because the earlier read
        // is served again for the same name.
        assertEquals("first", text(ExternalInterface.OpenFileExist("data/cached.txt", 0, null)));

        // An entry past half the memory class fills the cache; the next read evicts the oldest.
        int budget = ((ActivityManager) ExternalInterface.activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() << 19;
        entries.put("data/big.bin", new byte[budget + 1]);
        GameTestSupport.writeExpansion(ExternalInterface.activity, entries);
        startGame();
        // The entry is one byte over the budget and comes back whole.
        assertEquals(budget + 1, ((ByteBuffer) ExternalInterface.OpenFileExist("data/big.bin", 0, null)).capacity());
        assertEquals("next", text(ExternalInterface.OpenFileExist("data/next.txt", 0, null)));
        // Reading next.txt evicted the oldest cached entry, so this read goes back to the file and
        // returns "second".
        assertEquals("second", text(ExternalInterface.OpenFileExist("data/cached.txt", 0, null)));
    }

    @Test
    public void cacheCopiesAndPrivateFiles() throws Exception {
        IceWaveActivity game = startGame();
        for (String name : new String[] {"level.txt", "maps/town.txt"}) {
            // Each asset is copied from "arch/" into the cache directory under the same relative
            // path, including the maps subdirectory.
            String path = ExternalInterface.CopyFileCache(name);
            assertEquals(new File(game.getCacheDir(), name).getPath(), path);
            assertArrayEquals(game.getAssets().open("arch/" + name).readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
        // A length of 8 writes only "score=42", and a name never written reads back as null.
        assertTrue(ExternalInterface.WritePrivateFile("save.dat", "score=42;old".getBytes(StandardCharsets.UTF_8), 8));
        assertArrayEquals("score=42".getBytes(StandardCharsets.UTF_8), ExternalInterface.ReadPrivateFile("save.dat"));
        assertNull(ExternalInterface.ReadPrivateFile("missing.dat"));
    }
}
