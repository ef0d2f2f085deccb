/*
 * Holds start's context, boxed type and join point in its state array; when the advice proceeds,
 * run unpacks them in that order and calls start_aroundBody0 to launch the activity.
 */
package com.renvovik.student.ui.activity.chat;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChatClickInfoActivity$AjcClosure1 extends AroundClosure {
  public ChatClickInfoActivity$AjcClosure1(Object[] args) {
      super(args);
  }

  @Override
  public Object run(Object[] args) {
      Object[] state = (Object[]) this.state;
      ChatClickInfoActivity.start_aroundBody0((Context) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
      return null;
  }
}
