/*
 * Field annotation retained at runtime whose single string value names the system service to look
 * up for that field.
 */
package com.wellebex.med.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retrieves a system service..
 * 
 */
@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectSystemService {
    String value();
}
