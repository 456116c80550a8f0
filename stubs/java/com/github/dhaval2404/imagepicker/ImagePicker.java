/*
 * Stand-in for ImagePicker of the Dhaval2404 image picker (com.github.dhaval2404:imagepicker),
 * which is not served here. Written from BbpsBillsActivity.openImagePicker: it opens the
 * platform's image chooser for the activity, whose onActivityResult then gets the picked image's
 * Uri under the given request code. Cropping, compression and resizing are not done: the picked
 * image is returned as it is, and those options are accepted without effect.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/** Entry point: {@code ImagePicker.with(activity)...start(requestCode)}. */
public class ImagePicker {

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The picker options and the call that opens it. */
    public static class Builder {

        private final Activity activity;
        private boolean galleryOnly;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Asks for cropping (not done by the stand-in). */
        public Builder crop() {
            return this;
        }

        /** Picks from the gallery only, without the camera. */
        public Builder galleryOnly() {
            galleryOnly = true;
            return this;
        }

        /** Asks for a file of at most maxSizeKb kilobytes (not done by the stand-in). */
        public Builder compress(int maxSizeKb) {
            return this;
        }

        /** Asks for an image of at most width x height pixels (not done by the stand-in). */
        public Builder maxResultSize(int width, int height) {
            return this;
        }

        /** Where a processed copy would be written (none is written by the stand-in). */
        public Builder saveDir(File dir) {
            return this;
        }

        /** Opens the chooser; the result arrives in the activity's onActivityResult. */
        public void start(int requestCode) {
            Intent intent;
            if (galleryOnly) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
