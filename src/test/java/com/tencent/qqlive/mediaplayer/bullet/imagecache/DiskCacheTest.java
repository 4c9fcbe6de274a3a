package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, long modified) throws IOException {
        File f = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Under the file limit nothing is trimmed (the index file is no entry); at the limit the least
     * recently used half goes, by the access order saved before the restart.
     */
    @Test
    public void trimsOnlyAtTheLimitAndKeepsRecentlyUsed() throws IOException {
        File a = file("a", 1000000L);
        File b = file("b", 2000000L);
        File c = file("c", 3000000L);

        DiskCache cache = new DiskCache(tmp.getRoot(), 10);
        cache.recordAccess(a.getPath());
        cache.saveIndex();

        new DiskCache(tmp.getRoot(), 4);
        assertTrue(a.exists() && b.exists() && c.exists());

        new DiskCache(tmp.getRoot(), 3);
        assertTrue(a.exists());
        assertTrue(c.exists());
        assertFalse(b.exists());
    }
}
