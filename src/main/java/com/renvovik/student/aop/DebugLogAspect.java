/*
 * Stateless singleton reached through aspectOf. Each call picks a tag, logs an entry line, times
 * proceed and logs an exit line. A call that throws passes its exception on and writes no exit
 * line.
 */
package com.renvovik.student.aop;

import android.text.TextUtils;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.concurrent.TimeUnit;

/**
 * Around advice for {@link DebugLog}: logs the call with its arguments, proceeds, then logs the
 * result and how long the call took.
 */
public final class DebugLogAspect {

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String tag = debugLog != null && !TextUtils.isEmpty(debugLog.value())
                ? debugLog.value() : simpleName(signature.getDeclaringTypeName());

        StringBuilder call = new StringBuilder("⇢ ").append(signature.getName()).append('(');
        // Parameter names come only from a CodeSignature; without them, or past their end, the
        // bare value is printed, e.g. "⇢ load(id=7, x)".
        String[] names = signature instanceof CodeSignature ? ((CodeSignature) signature).getParameterNames() : null;
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(", ");
            }
            if (names != null && i < names.length) {
                call.append(names[i]).append('=');
            }
            call.append(args[i]);
        }
        Log.d(tag, call.append(')').toString());

        long start = System.nanoTime();
        Object result = joinPoint.proceed();
        // The elapsed time is truncated to whole milliseconds, so a 1.9 ms call logs as 1ms.
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        // Only a MethodSignature can report void, so a constructor's exit line still ends with " =
        // " and the result.
        boolean isVoid = signature instanceof MethodSignature
                && ((MethodSignature) signature).getReturnType() == void.class;
        Log.d(tag, "⇠ " + signature.getName() + " [" + millis + "ms]" + (isVoid ? "" : " = " + result));
        return result;
    }

    private static String simpleName(String className) {
        // With no dot, the index -1 plus 1 gives 0, so the whole name is used; a null name gives
        // the tag "DebugLog".
        return className == null ? "DebugLog" : className.substring(className.lastIndexOf('.') + 1);
    }
}
