package com.wellebex.med.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to automatically inject and cast preference/preference_group elements into application's code.
 * 
 */
@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectPreference {
    /**
     * Defaults to -1 when left out.
     */
    int id() default -1;

    /**
     * Defaults to empty when left out, so a field may give only an id.
     */
    String name() default "";

}
