/**
 * Stand-in for the GrowingIO Android SDK's Instrumented annotation (not served by any registry): it only marks the
 * types and methods that the GrowingIO build plugin once rewrote for tracking; it carries no behaviour.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
