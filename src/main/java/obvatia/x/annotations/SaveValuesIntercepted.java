/*
 * Interceptor binding for types; because it is @Inherited, annotating a base class also binds the
 * interceptor to subclass beans.
 */
package obvatia.x.annotations;

import jakarta.interceptor.InterceptorBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@InterceptorBinding
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveValuesIntercepted {

}
