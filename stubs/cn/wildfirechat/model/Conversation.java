// Stand-in for the Wildfire IM SDK's Conversation (not served by any registry): a chat, named by
// its type, target (the other user of a single chat, or the group) and line.
package cn.wildfirechat.model;

import java.io.Serializable;
import java.util.Objects;

public class Conversation implements Serializable {

    public enum ConversationType {
        Single, Group
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation c = (Conversation) o;
        return type == c.type && line == c.line && Objects.equals(target, c.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }
}
