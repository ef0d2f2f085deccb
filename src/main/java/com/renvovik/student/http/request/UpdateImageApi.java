/*
 * Holds one image file for the "update/image" path. setImage stores the File reference and returns
 * this; image stays null until it is called.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * @Description 上传图片
 */
public final  class UpdateImageApi  implements IRequestApi  {

    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
