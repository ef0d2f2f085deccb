// Stand-in for the Wildfire IM SDK's PersistFlag (not served by any registry).
package cn.wildfirechat.message.core;

/** Whether the IM server stores a message in its conversation (Transparent ones are only delivered). */
public enum PersistFlag {
    No_Persist, Persist, Persist_And_Count, Transparent;

    public boolean stored() {
        return this == Persist || this == Persist_And_Count;
    }
}
