/*
 * Marks a type with a list of root strings; class retention keeps it in bytecode but not at
 * runtime.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ModuleRootsAnnotation {
  String[] roots();
}
