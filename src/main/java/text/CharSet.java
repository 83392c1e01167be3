/*
 * A bare class that is built with an int and holds no fields.
 */
package text;

public class CharSet {
   public CharSet(int i) {
   }
}
