/*
 * Contract for objects that expose an int value together with an int count.
 */
package text;

public interface IntValueProvider {
   int getValue();

   int count();
}
