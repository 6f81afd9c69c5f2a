/*
 * Marks a parameter that ApiProxy passes to addFile if it holds a CharSequence, or to addFiles if
 * it holds a List; other types are skipped.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Part {
}
