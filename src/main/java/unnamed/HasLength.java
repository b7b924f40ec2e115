/*
 * Abstraction for any object that can report its length as an int.
 */
package unnamed;

public interface HasLength {
    int length();
}
