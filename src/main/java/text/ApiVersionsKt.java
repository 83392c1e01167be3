/*
 * Empty static methods that exist only to carry SinceKotlin version markers; calling them does
 * nothing.
 */
package text;

import kotlin.SinceKotlin;

public final class ApiVersionsKt {
   @SinceKotlin(
      version = "1.1"
   )
   public static void annotationsSince1_1() {
   }

   @SinceKotlin(
      version = "1.4"
   )
   public static void annotationsSince1_4() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void otherAnnotationsSince1_1() {
   }
}
