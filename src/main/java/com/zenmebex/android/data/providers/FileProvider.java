/*
 * Creates and finds image files in the app's external Pictures directory and exposes them as
 * content URIs through the androidx FileProvider under one fixed authority. New files get a
 * timestamped temp name. moveFileToPictures renames an existing file into that directory and keeps
 * its extension. getImageFileForUri maps a URI's last segment back to a file there.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class FileProvider extends androidx.core.content.FileProvider {
    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage(context));
    }

    public static Uri moveFileToPictures(Context context, Uri localUri) throws IOException {
        File localFile = new File(localUri.getPath());
        if (!localFile.exists()) {
            throw new FileNotFoundException(localUri.getPath());
        }
        // The suffix is taken from the last '.' in the path, so "/x/photo.png" gives ".png". A
        // path without a dot makes lastIndexOf return -1, and substring throws.
        File destFile = createPicturesTempFile(context, localUri.getPath().substring(localUri.getPath().lastIndexOf('.')));
        Uri destUri = getUriForFile(context, destFile);
        // renameTo reports failure by returning false rather than throwing, which is why the
        // IOException below is thrown explicitly.
        if (localFile.renameTo(destFile)) {
            return destUri;
        }
        throw new IOException("Could not move file into provider: " + localUri.getPath());
    }

    private static File getTempFileForImage(Context context) throws IOException {
        return createPicturesTempFile(context, ".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "com.acrisure.tp.acrisureevents.fileprovider", file);
    }

    public static File getImageFileForUri(Context context, Uri uri) throws FileNotFoundException {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the last path segment is used, so the file has to sit directly in the Pictures
        // directory, not in a subfolder.
        File imageFile = new File(externalFilesDir, uri.getLastPathSegment());
        if (imageFile.exists()) {
            return imageFile;
        } else {
            throw new FileNotFoundException(imageFile.getAbsolutePath());
        }
    }

    private static File createPicturesTempFile(Context context, String suffix) throws IOException {
        // The prefix is GD_ plus the current local time as yyyyMMdd_HHmmss and an underscore.
        // createTempFile adds random characters, so two calls in the same second still get
        // distinct names.
        return createPicturesTempFile(context, "GD_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", suffix);
    }

    private static File createPicturesTempFile(
        Context context,
        String prefix,
        String suffix
    ) throws IOException {
        // If getExternalFilesDir returns null, File.createTempFile falls back to the system's
        // default temp directory.
        return File.createTempFile(
            prefix,
            suffix,
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
