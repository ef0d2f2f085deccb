/*
 * Declares an empty class with no fields or methods.
 */
package cn.brimetec.chat.kit.utils.dialog;

public class ShowDialogView {
}
