package com.renvovik.student.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that must not run twice within {@link #value()} milliseconds
 * (see {@link SingleClickAspect}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /** The interval in milliseconds within which a repeated click is dropped. */
    long value() default 1000;
}
