/*
 * Interface extending SessionControl with no members of its own.
 */
package unnamed;

public interface ExtendedService extends SessionControl {

}
