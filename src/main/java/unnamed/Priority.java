/*
 * Three priority levels; copyValues builds a fresh array on every call.
 */
package unnamed;

public enum Priority {
    LOW, NORMAL, HIGH;

    public static Priority[] copyValues() {
        return new Priority[]{LOW, NORMAL, HIGH};
    }
}
