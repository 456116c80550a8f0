package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shares a picture (a receipt, a QR card) with other apps: the bitmap is written as a PNG to the
 * app's cache ("shared/" folder) and offered through the app's FileProvider
 * ({@code <package>.fileprovider}, paths in res/xml/share_paths.xml) with an ACTION_SEND intent.
 * Without that provider the picture is put into the device's image store instead.
 */
public final class BitmapSaver {

    private static final String TAG = "BitmapSaver";
    /** Folder under the cache directory; must match res/xml/share_paths.xml. */
    private static final String FOLDER = "shared";

    private BitmapSaver() {
    }

    /**
     * Saves {@code bitmap} as {@code fileName}.png and starts a share intent with it,
     * {@code subject} and {@code text}. With {@code direct} false the user picks the app from a
     * chooser titled with the subject; with true the intent is started as it is.
     *
     * @return the Uri that was shared, or null when nothing could be shared
     */
    public static Uri share(Activity activity, Bitmap bitmap, String fileName, String subject, String text, boolean direct) {
        if (activity == null || bitmap == null) {
            Log.e(TAG, "nothing to share");
            return null;
        }
        Uri uri = null;
        try {
            File file = save(activity, bitmap, fileName);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IOException | RuntimeException e) {
            // No provider declared for the authority, or the cache not writable.
            Log.e(TAG, "cache share failed: " + e);
        }
        if (uri == null) {
            try {
                String stored = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, subject);
                uri = stored == null ? null : Uri.parse(stored);
            } catch (RuntimeException e) {
                // e.g. no storage permission before Android 10
                Log.e(TAG, "image store share failed: " + e);
            }
        }
        if (uri == null) {
            Toast.makeText(activity, "Unable to share the image", Toast.LENGTH_SHORT).show();
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(direct ? intent : Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to share the image", Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    /** Same as {@link #share} (app.history.HistoryAdapter's name). */
    public static Uri shareBitmap(Activity activity, Bitmap bitmap, String fileName, String subject, String text, boolean direct) {
        return share(activity, bitmap, fileName, subject, text, direct);
    }

    /** Writes the bitmap to cache/shared/&lt;fileName&gt;.png, replacing an older file of that name. */
    private static File save(Activity activity, Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(activity.getCacheDir(), FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String safeName = fileName == null || fileName.trim().isEmpty() ? "image" : fileName.trim().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(dir, safeName.endsWith(".png") ? safeName : safeName + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        }
        return file;
    }
}
