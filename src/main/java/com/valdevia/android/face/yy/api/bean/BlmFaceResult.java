/*
 * Plain result holder for one face scan: status code, message and image paths.
 */
package com.valdevia.android.face.yy.api.bean;

import java.util.List;

public class BlmFaceResult {
    public int code;
    public String msg;
    public List<String> imgPathList;
}
