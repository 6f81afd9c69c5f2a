/*
 * Method verb that ApiProxy checks last, calling executePost with this URL; ApiProxy looks for it
 * only on methods, not on parameters.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface SyncPost {
    String value();
}
