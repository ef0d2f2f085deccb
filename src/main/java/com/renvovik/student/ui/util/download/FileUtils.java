package com.renvovik.student.ui.util.download;

import android.app.Activity;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Saving downloaded images for the user.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the image file into the device's picture gallery.
     */
    public static void saveImage(Activity activity, File file) {
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
