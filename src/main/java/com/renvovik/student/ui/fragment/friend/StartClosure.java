/*
 * Around-advice closure for EditBeiZhuActivity.start: it holds the context, the boxed user id and
 * the join point as state, and run unboxes them, calls startImpl and returns null.
 */
package com.renvovik.student.ui.fragment.friend;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StartClosure extends AroundClosure {
    public StartClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        EditBeiZhuActivity.startImpl((android.content.Context) state[0], Conversions.intValue(state[1]), (org.aspectj.lang.JoinPoint) state[2]  /*arg 2*/);
        return null;
    }
}
