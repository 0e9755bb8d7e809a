/*
 * Marker annotation that may be placed only on fields; runtime retention lets reflection find it
 * while the app runs.
 */
package com.torrerel.zcqapp.base.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiInject {
}
