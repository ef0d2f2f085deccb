// Stand-in for the IM UI kit's ExtContextMenuItem (kit source not in the first commit): marks the
// method of a conversation extension that runs when its item is tapped, as
// method(View containerView, Conversation conversation).
package cn.brimetec.chat.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtContextMenuItem {
}
