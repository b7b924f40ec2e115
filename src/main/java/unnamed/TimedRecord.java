/*
 * Base type holding a start and end time as long values.
 */
package unnamed;

public abstract class TimedRecord {

    public long startTime;

    public long endTime;
}
