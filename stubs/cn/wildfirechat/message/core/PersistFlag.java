// Stand-in for the Wildfire IM SDK's persist flag (not served by any registry).
package cn.wildfirechat.message.core;

/** Whether messages of a type are stored, counted as unread, or only passed through. */
public enum PersistFlag {
    No_Persist, Persist, Persist_And_Count, Transparent
}
