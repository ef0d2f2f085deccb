/*
 * Subclasses the AndroidX FileProvider without overriding anything, inheriting its behavior
 * unchanged.
 */
package cn.brimetec.chat.kit.utils;

import androidx.core.content.FileProvider;

public class MineFileProvider extends FileProvider {
}
