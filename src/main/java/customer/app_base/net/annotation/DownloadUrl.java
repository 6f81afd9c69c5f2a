/*
 * Marks a parameter whose CharSequence argument ApiProxy passes to setDownloadUrl; arguments of
 * other types are skipped.
 */
package customer.app_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface DownloadUrl {
}
