package com.wellebex.med.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it from the class; defaults to a single entry of -1.
 */
@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AddMainView {
    /**
     * An array of layout resource IDs for the main views, eg :
     * <pre>{@literal
     * @AddMainView({R.layout.layout_session,R.layout.one_share})
     * public class ShareActivity {
     * }}</pre>
     * @return the view ids
     */
    int[] value() default { -1 };
}
