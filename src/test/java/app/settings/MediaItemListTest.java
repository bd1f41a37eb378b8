/*
 * Checks how MediaItemList picks download and stream sources, derives per-type paths, chooses a
 * primary source and removes sources by type. Sources are created through addByType and then
 * changed in place through their feature sets and primary flag, and the list's queries reflect
 * those changes.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaItemListTest {
    @Test
    public void choosesDownloadAndStreamSources() {
        MediaItemList list = new MediaItemList();
        AudioSource fcbh = list.addByType(SourceType.FCBH);
        fcbh.getFeatures().add(PlaybackMode.STREAM);
        list.addByType(SourceType.ASSETS).getFeatures().add(PlaybackMode.DOWNLOAD);
        // A DOWNLOAD feature on the ASSETS source does not count, and FCBH has only STREAM, so
        // both checks are false.
        assertFalse(list.hasDownloadSource());
        assertFalse(list.hasDownloadAndStream());
        // Once the FCBH source offers both modes, it counts as a download source and as one with
        // download and stream.
        fcbh.getFeatures().add(PlaybackMode.DOWNLOAD);
        assertTrue(list.hasDownloadSource());
        assertTrue(list.hasDownloadAndStream());
    }

    @Test
    public void keysPathsAndPrimary() {
        MediaItemList list = new MediaItemList();
        // An empty list reports an empty primary path rather than null.
        assertEquals("", list.getPrimaryPath());
        AudioSource d1 = list.addByType(SourceType.DOWNLOAD);
        AudioSource d2 = list.addByType(SourceType.DOWNLOAD);
        // The second DOWNLOAD source is numbered 2 in its path.
        assertEquals("d2", d2.getPath());
        // With no source flagged, the first one is the primary.
        assertEquals("d1", list.getPrimaryPath());
        d2.setPrimary(true);
        assertEquals("d2", list.getPrimaryPath());
        assertSame(d1, list.findByPath("d1"));
        // Removing by type drops both DOWNLOAD sources, leaving the list empty.
        list.removeByType(SourceType.DOWNLOAD);
        assertNull(list.findByPath("d1"));
        assertTrue(list.isEmpty());
    }
}
