/*
 * Camera settings. Width, height and aspect ratio are fixed at construction; the other public
 * fields stay mutable, with defaults such as torchMode "false" and lensFacing "front".
 */
package unnamed;

public class CameraConfig {
  public int count;
  public int maxCount;
  public String name;
  public final int width;
  public final int height;
  public int timeout;
  public String torchMode = "false";
  public int zoomLevel = 3;
  public final float aspectRatio;
  public String lensFacing = "front";
  public int rotation = 0;
  public int exposure = 0;
  public int quality = 0;
  public int flags = 0;
  public String path;

  public CameraConfig(int width, int height, float aspectRatio) {
    this.width = width;
    this.height = height;
    this.aspectRatio = aspectRatio;
  }
}
