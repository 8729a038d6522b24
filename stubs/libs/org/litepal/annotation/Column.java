/*
 * Stand-in for LitePal (org.litepal), which no package registry serves. This own small version
 * keeps only the members the app calls; rows are stored for real in the app's SQLite database.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column options of a model field: a UNIQUE constraint and a DEFAULT value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;

    /** Column default; also what a null field is saved as. Empty means none. */
    String defaultValue() default "";
}
