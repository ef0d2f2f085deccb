// Stand-in for the IM UI kit's ImageUtils (kit source not in the first commit): scaled JPEG copies
// of a picked image, written to the kit's photo folder.
package cn.brimetec.chat.kit.third.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brimetec.chat.kit.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ImageUtils {

    /** A thumbnail of at most 200 px a side, or null when the image can't be read. */
    public static File genThumbImgFile(String path) {
        return scaled(path, 200, "thumb_");
    }

    /** A copy of at most 1280 px a side, or the image itself when it can't be read. */
    public static File compressImage(String path) {
        File file = scaled(path, 1280, "img_");
        return file != null ? file : new File(path);
    }

    private static File scaled(String path, int maxSide, String prefix) {
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        File dir = new File(Config.PHOTO_SAVE_DIR);
        if (bitmap == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.nanoTime() + ".jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        try {
            Files.write(file.toPath(), out.toByteArray());
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
