// Stand-in for the IM UI kit's FileUtils (kit source not in the first commit).
package cn.brimetec.chat.kit.utils;

import java.io.File;

public class FileUtils {

    /** True when the file is at most 30 MB, the largest video a chat sends. */
    public static boolean isFile30(File file) {
        return file.length() <= 30L * 1024 * 1024;
    }
}
