package com.wellebex.med.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to automatically wrap a view and assign it a click listener.
 */
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface OnClick {
    /**
     * An array of resource IDs that will have the given listener method attached when this method has more than one,eg :
     * <pre>{@literal
     * @OnClick(value={R.id.ok_btn,R.id.cancle_btn})
     * void vaccineDoctorInfo(View convertView) {...
     * }}</pre>
     * @return the view ids
     */
    int[] value() default { -1 };
}
