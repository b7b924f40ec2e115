/*
 * Static, mutable version strings: build code, version name and version code.
 */
package unnamed;

public class BuildInfo {
  public static String buildCode = "7120";
  public static String versionName = "7.10.3.0003";
  public static String versionCode = "070102";
}
