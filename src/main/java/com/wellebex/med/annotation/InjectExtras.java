package com.wellebex.med.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to inject Extras into the identified variables.
 */
@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectExtras {
    /** Name of the extra. Must match put name or the calling activity. */
    String name();

    /** Optional extras--- no need to supply all Extras */
    boolean optional() default false;
}
