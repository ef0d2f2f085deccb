/*
 * Handles the two choices of ChoosePhotoTypeDialog for FriendHomeFragment: capture through the
 * fragment's camera path, or picking up to nine images or videos from the gallery. Answers return
 * to the fragment under 10100 for permissions, 10080 for the camera and 188 for the gallery.
 */
package com.renvovik.student.ui.fragment.friend;

import android.Manifest;
import android.os.Build;

import com.hjq.base.BaseDialog;
import com.renvovik.student.ui.dialog.ChoosePhotoTypeDialog;
import com.renvovik.student.ui.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class FriendHomePhotoListener implements ChoosePhotoTypeDialog.OnListener {

    final FriendHomeFragment fragment;

    FriendHomePhotoListener(FriendHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTakePicture(BaseDialog dialog) {
        String[] permceions = {Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA};
        // Above API 16 the camera opens at once if CAMERA is granted; otherwise on API 23 or later
        // RECORD_AUDIO and CAMERA are requested under 10100. On API 16 or lower, or on 17 to 22
        // without CAMERA, the tap does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (fragment.checkPermission(Manifest.permission.CAMERA)) {
                fragment.toTakePhotoActivity();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.requestPermissions(permceions , 10100);
                }
            }
        }
    }

    @Override
    public void onSelectPicture(BaseDialog dialog) {
        // Request code 188 matches the gallery branch of the fragment's onActivityResult.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .forResult(188);
    }
}
