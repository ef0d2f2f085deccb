/*
 * Plays a GIF from the app's assets in a dialog that ignores outside touches and dismisses itself
 * when the animation completes. The constructor only records which GIF to play; onCreate loads it
 * and registers the closing listener.
 */
package cn.brimetec.chat.kit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.brimetec.chat.kit.R;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @Description 播放 assets 中的 GIF 动画，播放完成后自动关闭的 Dialog
 */
public class ShowLWDialog extends Dialog {

    private Context context;
    private GifImageView mGifImageViewDialog;
    private int type;
    /**
     * Indexed by type; only 0 to 5 are valid, and other values throw in onCreate because only
     * IOException is caught.
     */
    private String [] lws = {"lw/flow.gif","lw/bbt.gif","lw/yj.gif","lw/xdg.gif","lw/xx.gif","lw/djs.gif"};

    public ShowLWDialog(Context cnt,int i) {
        super(cnt, R.style.AsyncTaskDialog);//样式
        context = cnt;
        type = i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_dialog_layout);//内容
        setCanceledOnTouchOutside(false);
        mGifImageViewDialog =  (GifImageView) findViewById(R.id.gif_image_view1);

        try {
            GifDrawable gifDrawable = new GifDrawable(context.getResources().getAssets(), lws[type]);
            mGifImageViewDialog.setImageDrawable(gifDrawable);
            // Fires after each loop, so this ends playback and closes the dialog after the first
            // one.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    gifDrawable.stop();
                    dismiss();
                }
            });

        } catch (IOException e) {
            // If the asset cannot be read, the dialog stays open with no image.
            e.printStackTrace();
        }
    }


}
