/*
 * Adds a gallery extension to the conversation input that lets the user pick up to nine images or
 * videos and sends them into the current conversation. pickImage opens the picker and immediately
 * sends a typing notice; when the picker returns, sendImageVideo walks the selection on the chat
 * work thread. Each file is sent as a sticker when isGifFile accepts it, otherwise by its
 * lowercased extension as an image, with a generated thumbnail and compressed copy, or as a video
 * if FileUtils.isFile30 accepts its size. Image and sticker sends are posted to the main thread,
 * while the video send is called on the work thread.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.utils.GlideEngine;
import cn.wildfirechat.message.TypingMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ImageExt extends ConversationExt {
    /**
     * 选择图片
     */
    @ExtContextMenuItem
    public void pickImage(View containerView, Conversation conversation) {
        // ofAll lets both images and videos be selected; the nine-item cap bounds how many
        // messages one pick can send.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null result sends nothing; an empty list reaches sendImageVideo and
                        // its loop simply does not run.
                        if (result != null) {
                            sendImageVideo(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                });

        // 通知服务器正在发送图片消息
        TypingMessageContent typingMessageContent = new TypingMessageContent(2);
        // Runs right after the picker opens, without waiting for a choice, so it goes out even if
        // the user cancels.
        messageViewModel.sendMessage(conversation, typingMessageContent);
    }

    /**
     * Reads the first four bytes, skips to the last byte using available, and returns true only
     * when all five equal the fixed constants below; any exception leaves the result false, so an
     * unreadable file is treated as not matching.
     */
    private boolean isGifFile(String fPath) {
        boolean flag = false;

        try {
            // 取前4个字节和最后一个字节
            FileInputStream in = new FileInputStream(fPath);
            int b0 = in.read();
            int b1 = in.read();
            int b2 = in.read();
            int b3 = in.read();
            in.skip(in.available() - 1);
            int b4 = in.read();

            in.close();

            if (b0 == 71 && b1 == 73 && b2 == 70 && b3 == 56 &&
                    b4 == 59) {
                flag = true;
            } else {
                flag = false;
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ffff","onActi111vityResult: ________________________");
    }

    /**
     * 图片视频类型的消息
     */
    private void sendImageVideo(List<LocalMedia> selectList) {
        // The loop, including the file reads, thumbnail work and sleeps, runs on the chat work
        // handler, keeping it off the caller's thread.
        ChatManager.Instance().getWorkHandler().post(() -> {
            for (LocalMedia media : selectList) {
                String mineType = media.getMimeType();
                String imagePath = media.getRealPath();
                // Checked by file content before the extension, so a file that passes this test is
                // sent as a sticker whatever its name ends with.
                if (isGifFile(imagePath)) {
                    //这是一个gif的贴图
                    UIUtils.postTaskSafely(() -> messageViewModel.sendStickerMsg(conversation, imagePath, null));
                } else {
                    //这不是gif图片
                    String extF = imagePath.substring(imagePath.lastIndexOf(".")).toLowerCase(Locale.ROOT);
                    // Matching ignores case. Any other extension sends nothing.
                    switch (extF) {
                        case ".png":
                        case ".jpg":
                        case ".jpeg":
                        case ".gif": {
                            // send the image
                            Log.e("ffff", "mineType------>" + mineType + "   imagePath--->" + imagePath);

                           // Both files are produced on the work thread before posting, so the
                           // main-thread task only sends already prepared files.
                           File thumb = ImageUtils.genThumbImgFile(imagePath);
                            File bigImage = ImageUtils.compressImage(imagePath);
                            UIUtils.postTaskSafely(() -> messageViewModel.sendImgMsg(conversation, thumb, bigImage));
                        }
                        System.out.println("love");
                        break;
                        case ".3gp":
                        case ".mpg":
                        case ".mpeg":
                        case ".mpe":
                        case ".mp4":
                        case ".avi":
                            {
                                //视频消息
                                File videoFile = new File(imagePath);
                                // A file that fails this check is not sent; the user sees a toast
                                // instead.
                                if (FileUtils.isFile30(videoFile)) {
                                    messageViewModel.sendVideoMsg(conversation, videoFile);
                                }else {
                                    ToastUtils.s(activity,"发送大小超过30M");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    //每条消息之间间隔500毫秒
                    try {
                        // The 500 ms pause follows each non-sticker item, including ones with
                        // unknown extensions; a run of stickers is posted back to back.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_func_pic;
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        return title(context);
    }

    /**
     * Returns the same value as the collection extension.
     */
    @Override
    public int priority() {
        return 100;
    }

    @Override
    public String title(Context context) {
        return "相册";
    }

}
