package com.renvovik.student.ui.util;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * What the app gives PictureSelector (through MyApplication's IApp): the Glide image loader and
 * a result listener used when a selection's own listener is lost (e.g. after process death).
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {

    @Override
    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                Logger.getInstance().i("PictureSelector onResult: " + (result == null ? 0 : result.size()));
            }

            @Override
            public void onCancel() {
                Logger.getInstance().i("PictureSelector onCancel");
            }
        };
    }
}
