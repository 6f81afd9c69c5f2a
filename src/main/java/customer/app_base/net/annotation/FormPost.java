/*
 * Method verb; ApiProxy calls toPostObservable when ResponseType is present and
 * subscribePostObservable otherwise, using this URL.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormPost {
    String value();
}
