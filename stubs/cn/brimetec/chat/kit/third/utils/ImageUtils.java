// Stand-in for the IM UI kit's ImageUtils (kit source not in the first commit): scaled JPEG copies
// of a picked image, written to the kit's photo folder.
package cn.brimetec.chat.kit.third.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brimetec.chat.kit.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = new File(Config.PHOTO_SAVE_DIR);
        if (bitmap == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
