/*
 * Translates string attributes from the AJX layer into fields of a CameraConfig for a face-scan
 * view, and keeps a cache folder of scan files. The constructor keeps the screen on and derives
 * the scan and trash folders under the external cache directory. updateAttribute parses each known
 * attribute into the config and passes the names it does not handle to BaseProperty. When autoScan
 * becomes "false", it clears the scan folder through recycleScanFiles and sends an analytics event
 * with the current settings. The delete helpers go through deleteAny to deleteFile or the
 * recursive deleteDirectory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.facescan.Ajx3FaceScanView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceScanProperty extends BaseProperty<Ajx3FaceScanView> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Camera settings this property writes into; updateAttribute changes this object in place
     * rather than replacing it.
     */
    public CameraConfig config;
    public Context context;
    /**
     * Folder of captured scan files under the app's external cache directory; recycleScanFiles
     * clears it.
     */
    public String scanPath = "";
    /**
     * Sibling folder that the scan folder is renamed to, so it can be deleted after the scan path
     * is already free.
     */
    public String trashPath = "";
    public int compressRate = 90;

    public FaceScanProperty(Ajx3FaceScanView view, CameraConfig config, IAjxContext context) {
        super(view, context);
        this.context = context.getNativeContext();
        // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        ((Activity) this.context).getWindow().addFlags(128);
        this.scanPath = this.context.getExternalCacheDir().getPath() + "/scan";
        this.trashPath = this.context.getExternalCacheDir().getPath() + "/del_scan";
        this.config = config;
    }

    /**
     * Returns File.renameTo's result, so a failed move yields false rather than an exception.
     */
    public final boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    // Moves the scan folder aside and deletes it there.
    public void recycleScanFiles() {
        // Clearing leftovers first frees the trash name so the rename can land there; if renaming
        // fails, for example because no scan folder exists, nothing further is deleted.
        deleteAny(this.trashPath);
        if (renameFile(this.scanPath, this.trashPath)) {
            deleteAny(this.trashPath);
        }
    }

    /**
     * Deletes depth-first, files through deleteFile and subfolders through itself, then the
     * directory itself. Returns false if the path is missing or not a directory, and stops at the
     * first entry that cannot be deleted, leaving the rest in place.
     */
    public boolean deleteDirectory(String dirPath) {
        boolean deleted;
        String tempPath = dirPath;
        if (!tempPath.endsWith(File.separator)) {
            tempPath = tempPath + File.separator;
        }
        File directoryFile = new File(tempPath);
        if (directoryFile.exists() && directoryFile.isDirectory()) {
            boolean allDeleted = true;
            File[] files = directoryFile.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped and only the
            // directory delete is tried, which fails if the directory is not empty.
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        deleted = deleteFile(file.getAbsolutePath());
                    } else {
                        deleted = deleteDirectory(file.getAbsolutePath());
                    }
                    allDeleted = deleted;
                    if (!allDeleted) {
                        break;
                    }
                }
                if (!allDeleted) {
                    return false;
                }
            }
            return directoryFile.delete();
        }
        return false;
    }

    /**
     * Only regular files are deleted; a directory or a missing path returns false.
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Chooses by what exists at path and returns false when nothing is there, so callers can pass
     * a folder that may not exist.
     */
    public boolean deleteAny(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    @Override
    public void updateAttribute(String type, Object value) {
        // Cases that end in return consume the attribute; samplingFrequency and unknown names also
        // reach BaseProperty.updateAttribute through the break.
        switch (type) {
            case "cameraType":
                this.config.lensFacing = (String) value;
                // Maps "front" to path "1" and "back" to "0"; any other value is still stored in
                // lensFacing but leaves path as it was.
                if ("front".equals(this.config.lensFacing)) {
                    this.config.path = "1";
                } else if ("back".equals(this.config.lensFacing)) {
                    this.config.path = "0";
                }
                return;
            case "clippingRect": {
                String rectText = (String) value;
                // An empty string zeroes the four rectangle fields instead of parsing.
                if ("".equals(rectText)) {
                    this.config.rotation = 0;
                    this.config.exposure = 0;
                    this.config.quality = 0;
                    this.config.flags = 0;
                    return;
                }
                // Expects four whitespace-separated tokens that each end in px, e.g. "10px 20px
                // 300px 400px": each token is cut before "px", parsed as 10, 20, 300 and 400, and
                // converted with standardUnitToPixel. A token without "px" makes indexOf return -1
                // so substring throws, and fewer than four tokens throws on the array index.
                String[] rect = rectText.split("\\s+");
                int x = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rect[0].substring(0, rect[0].indexOf("px"))));
                int y = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rect[1].substring(0, rect[1].indexOf("px"))));
                int width = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rect[2].substring(0, rect[2].indexOf("px"))));
                int height = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rect[3].substring(0, rect[3].indexOf("px"))));
                // y and height both get the status bar height added, while x and width are stored
                // as converted.
                int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(this.context);
                this.config.rotation = x;
                this.config.exposure = ImmersiveStatusBarUtil.getStatusBarHeight(this.context) + y;
                this.config.quality = width;
                this.config.flags = statusBarHeight + height;
                return;
            }
            case "id":
                this.config.name = (String) value;
                return;
            case "samplingFrequency":
                // A null or empty value leaves zoomLevel unchanged, and non-numeric text throws
                // NumberFormatException; in either case control falls through the break to the
                // base class.
                if (value != null) {
                    String sf = (String) value;
                    if (!TextUtils.isEmpty(sf)) {
                        this.config.zoomLevel = Integer.parseInt(sf);
                    }
                }
                break;
            case "autoScan":
                this.config.torchMode = (String) value;
                // Only the exact string "false" triggers cleanup; the raw value is kept in
                // torchMode either way.
                if ("false".equals(value)) {
                    // Deletes the captured scan files, then reports a didFinishCaptureImg event
                    // that carries the current camera settings as JSON text.
                    recycleScanFiles();
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("action", "didFinishCaptureImg");
                    logMap.put("orderId", "");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("nodeID", getNodeId());
                        data.put("cameraType", this.config.lensFacing);
                        data.put("samplingFrequency", this.config.zoomLevel);
                        data.put("autoScan", this.config.torchMode);
                        data.put("captureType", "");
                    } catch (JSONException e) {
                        ErrorReporter.report(e);
                    }
                    logMap.put("data", String.valueOf(data));
                    Analytics.sendEvent("native", "facescan", logMap);
                }
                return;
            case "compressRate":
                // Clamped to 20..100: "10" becomes 20, "150" becomes 100 and "55" stays 55;
                // non-numeric text throws NumberFormatException.
                this.config.maxCount = Integer.parseInt((String) value);
                if (this.config.maxCount < 20) {
                    this.config.maxCount = 20;
                } else if (this.config.maxCount > 100) {
                    this.config.maxCount = 100;
                }
                return;
            default:
                break;
        }
        super.updateAttribute(type, value);
    }

    @Override
    public void onGlobalLayout() {
    }
}
