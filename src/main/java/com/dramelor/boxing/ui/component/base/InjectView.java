/*
 * Declares an annotation kept at runtime and allowed only on fields, with an integer id that
 * defaults to 0.
 */
package com.dramelor.boxing.ui.component.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int id() default 0;
}
