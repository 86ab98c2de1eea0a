/*
 * Robolectric tests of HapticFileStore against the application's real files and cache directories.
 * Written bytes land under getFilesDir in a file named with the current thread id. Names that
 * differ only after a two-byte character get separate files, and openCopyStream copies a file's
 * bytes in. clearOldFiles removes the current thread's files but keeps one named for another
 * thread.
 */
package com.dortara.hapticmediasdk.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HapticFileStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writtenFileIsFoundUnderItsHashedName() throws Exception {
        HapticFileStore store = new HapticFileStore(context);
        BufferedOutputStream out = store.openWriter("effect.hapt");
        out.write(new byte[] {1, 2, 3});
        // Closing before reading back matters, because the three bytes sit in
        // BufferedOutputStream's buffer until flushed.
        store.closeQuietly(out);

        File file = store.getFile("effect.hapt");
        assertEquals(context.getFilesDir(), file.getParentFile());
        assertTrue(file.getName().endsWith("_" + android.os.Process.myTid() + "dat.hapt"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void namesDifferingInAMultiByteCharacterGetTheirOwnFiles() {
        HapticFileStore store = new HapticFileStore(context);
        // Both names begin with é, which is two bytes in UTF-8, and they differ only in their last
        // character.
        assertNotEquals(store.getFile("\u00e9a"), store.getFile("\u00e9b"));
    }

    @Test
    public void copyStreamCopiesTheFileBytesIn() throws Exception {
        HapticFileStore store = new HapticFileStore(context);
        File source = new File(context.getCacheDir(), "source.bin");
        byte[] bytes = new byte[3000];
        // (byte) i wraps every 256, so the content varies and a dropped or repeated chunk would
        // fail the comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        try (FileOutputStream fos = new FileOutputStream(source)) {
            fos.write(bytes);
        }

        // The returned stream is closed before the check so the copied bytes are written. The
        // store's file is found by the source path string.
        store.closeQuietly(store.openCopyStream(source.getPath()));

        assertArrayEquals(bytes, Files.readAllBytes(store.getFile(source.getPath()).toPath()));
    }

    @Test
    public void clearOldFilesDeletesOnlyThisThreadsFiles() throws Exception {
        HapticFileStore store = new HapticFileStore(context);
        store.closeQuietly(store.openWriter("mine"));
        // Uses the same suffix with thread id 1, so only the id differs from the store's own
        // names. This assumes the test thread's id is not 1.
        File other = new File(context.getFilesDir(), "other_1dat.hapt");
        assertTrue(other.createNewFile());

        store.clearOldFiles();

        assertFalse(store.getFile("mine").exists());
        assertTrue(other.exists());
    }
}
