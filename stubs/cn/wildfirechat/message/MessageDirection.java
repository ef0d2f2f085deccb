// Stand-in for the Wildfire IM SDK's MessageDirection (not served by any registry).
package cn.wildfirechat.message;

/** Seen from the signed-in user: a message they sent, or one they received. */
public enum MessageDirection {
    Send, Receive
}
