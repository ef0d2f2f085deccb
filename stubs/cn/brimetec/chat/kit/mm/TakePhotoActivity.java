// Stand-in for the chat kit's camera screen (cn.brimetec.chat.kit.mm.TakePhotoActivity, missing from
// the first commit). The camera is a device that can't be had here: the screen reports what the
// device gives, which under the JVM host is no picture (RESULT_CANCELED).
package cn.brimetec.chat.kit.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes a photo (or a video on a long press in the real kit) and returns its file under "path",
 * with "take_photo" false for a video. Here it asks the device's own camera app; without one the
 * result is cancelled.
 */
public class TakePhotoActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = data == null || data.getData() == null ? null : data.getData().getPath();
        if (resultCode == RESULT_OK && path != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("take_photo", true));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
