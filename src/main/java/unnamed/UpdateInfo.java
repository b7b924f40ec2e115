/*
 * Plain holder for an update's text, download location, checksum, local file and state; status
 * starts at -1.
 */
package unnamed;

public class UpdateInfo {
    public String title;
    public String description;
    public String releaseNote;

    public String url;
    public String version;
    public String md5;
    public boolean forced;
    public String fileName;
    public String filePath;

    public String sourceType;
    public int status = -1;
    public boolean installed;
}
