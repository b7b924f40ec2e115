/*
 * Holds one texture's encoded image bytes and its layout data (size, anchor, scale, click and
 * transparent areas), which are passed between Java loaders and native texture loading.
 */
package com.autonavi.jni.vmap.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class VMapTextureWrapper
{
  public static final int IMAGE_TYPE_BMP = 0;
  public static final int IMAGE_TYPE_JPG = 1;
  public static final int IMAGE_TYPE_PNG = 2;
  public List<Area> clickAreas = new ArrayList();
  public int engineId;
  public float height;
  private byte[] mData;
  private int mImgType;
  private int mSize;
  public boolean isNinePatch = false;
  public boolean isShouldCloseAlpha = false;
  public int resId;
  public float scale;
  public int textureId;
  public List<Area> transparentAreas = new ArrayList();
  public float width;
  public float xAnchor;
  public float yAnchor;
  
  public void setData(int imgType, byte[] data)
  {
    this.mData = data;
    this.mImgType = imgType;
    // A null array gives a size of 0.
    this.mSize = data == null ? 0 : data.length;
    // Only type 2 (PNG) is decoded, to take width and height from the image; if decoding fails,
    // both keep their earlier values.
    if ((imgType == 2) && (data != null))
    {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bitmap != null)
      {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
      }
    }
  }
  
  public static class Area
  {
    public int areaId = 0;
    public int bottom = 0;
    public int left = 0;
    public int right = 0;
    public int top = 0;
  }
}
