// Stand-in for the IM UI kit's Config (kit source not in the first commit): where chat media is
// saved.
package cn.brimetec.chat.kit;

import android.os.Environment;

public class Config {
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/wfc";
    public static final String VIDEO_SAVE_DIR = ROOT + "/video";
    public static final String AUDIO_SAVE_DIR = ROOT + "/audio";
    public static final String FILE_SAVE_DIR = ROOT + "/file";
    public static final String PHOTO_SAVE_DIR = ROOT + "/photo";
}
