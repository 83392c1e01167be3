/*
 * Final CharSequenceBase subclass whose no-argument constructor passes 0 to the base.
 */
package text;

public final class DefaultCharSequence extends CharSequenceBase {
   public DefaultCharSequence() {
      super(0);
   }
}
