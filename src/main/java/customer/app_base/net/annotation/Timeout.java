/*
 * Method annotation whose seconds value ApiProxy passes to the builder's setTimeout before
 * dispatch.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    int seconds();
}
