// Stand-in for the IM UI kit's MessageContentType annotation (kit source not in the first commit):
// the message contents a view holder shows.
package cn.brimetec.chat.kit.annotation;

import cn.wildfirechat.message.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageContentType {
    Class<? extends MessageContent>[] value();
}
