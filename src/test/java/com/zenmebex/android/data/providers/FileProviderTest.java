/*
 * Robolectric tests of FileProvider's static helpers. They check that it creates empty GD_*.jpg
 * files in the app's external pictures directory and moves a file there, keeping its extension.
 * They also check that it maps a content URI back to its file and reports missing files with
 * FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void makesMovesAndFindsPictureFiles() throws Exception {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri capture = FileProvider.getUriForImageFile(context);
        assertEquals("com.acrisure.tp.acrisureevents.fileprovider", capture.getAuthority());
        File captureFile = new File(pictures, capture.getLastPathSegment());
        // The URI's last segment is the file's name inside the pictures directory.
        assertTrue(captureFile.getName().startsWith("GD_") && captureFile.getName().endsWith(".jpg"));
        assertEquals(0, captureFile.length());

        File source = new File(context.getCacheDir(), "photo.png");
        assertTrue(source.createNewFile());
        // The source must be gone afterwards, so the move leaves no copy behind.
        Uri moved = FileProvider.moveFileToPictures(context, Uri.fromFile(source));
        assertFalse(source.exists());
        assertTrue(moved.getLastPathSegment().endsWith(".png"));
        File movedFile = FileProvider.getImageFileForUri(context, moved);
        assertEquals(new File(pictures, moved.getLastPathSegment()), movedFile);
        assertTrue(movedFile.exists());
    }

    @Test
    public void missingFilesAreNotFound() {
        // Both a missing source and a URI naming an absent picture must throw
        // FileNotFoundException rather than return a value.
        assertThrows(FileNotFoundException.class, () ->
            FileProvider.moveFileToPictures(context, Uri.fromFile(new File(context.getCacheDir(), "gone.png"))));
        assertThrows(FileNotFoundException.class, () ->
            FileProvider.getImageFileForUri(context, Uri.parse("content://com.acrisure.tp.acrisureevents.fileprovider/pictures/gone.jpg")));
    }
}
