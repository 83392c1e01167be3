/*
 * Final CharSet subclass that passes 0 to the base constructor.
 */
package text;

public final class LegacyCharSet extends CharSet {
   public LegacyCharSet() {
      super(0);
   }
}
