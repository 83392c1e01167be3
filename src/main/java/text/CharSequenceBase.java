/*
 * A class whose constructor takes an int and which holds no fields.
 */
package text;

public class CharSequenceBase {
   public CharSequenceBase(int i) {
   }
}
