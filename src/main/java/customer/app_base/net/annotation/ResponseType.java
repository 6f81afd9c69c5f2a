/*
 * Its presence switches Post, JsonPost, Get and FormPost to their second dispatch method, and
 * ApiProxy passes the class to setResponseType.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseType {
    Class value();
}
