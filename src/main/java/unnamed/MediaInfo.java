/*
 * Read-only view of a media item's file path, kind and duration.
 */
package unnamed;

public interface MediaInfo {
    String getFilePath();

    int getKind();

    long getDuration();
}
