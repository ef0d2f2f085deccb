// Stand-in for the IM UI kit's GlideEngine (kit source not in the first commit): PictureSelector's
// Glide image loader, the same one the app has (GAPS.md, "same thing under another name" 3), so it
// hands on to the app's.
package cn.brimetec.chat.kit.utils;

import com.luck.picture.lib.engine.ImageEngine;

public class GlideEngine {

    public static ImageEngine createGlideEngine() {
        return com.renvovik.student.ui.util.GlideEngine.createGlideEngine();
    }
}
