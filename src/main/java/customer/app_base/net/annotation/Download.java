/*
 * Method annotation that ApiProxy checks before every other verb, calling the builder's download
 * with this value, which is empty by default.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Download {
    String value() default "";
}
