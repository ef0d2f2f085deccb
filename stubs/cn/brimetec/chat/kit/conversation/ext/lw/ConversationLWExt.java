// Stand-in for the IM UI kit's ConversationLWExt (kit source not in the first commit): a gift
// slot of the conversation's gift pager, a ConversationExt like the others.
package cn.brimetec.chat.kit.conversation.ext.lw;

import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;

public abstract class ConversationLWExt extends ConversationExt {
}
