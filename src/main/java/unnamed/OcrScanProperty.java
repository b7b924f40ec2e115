/*
 * Translates string attributes from the AJX layer into an OcrConfig for an OCR scan view, and
 * pushes orientation and mask changes straight to that view. The constructor keeps the screen on
 * and stores the config, which updateAttribute then changes in place. Numeric and boolean
 * attributes are parsed from strings. Rectangle values are split on semicolons and converted from
 * standard units to pixels with DimensionUtils, and names it does not handle go to BaseProperty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;

public class OcrScanProperty extends BaseProperty<Ajx3OcrScanView> implements ViewTreeObserver.OnGlobalLayoutListener {
    public Context context;
    public OcrConfig ocrConfig;
    /**
     * Typed reference to the view, used to call setLandscape and setMaskView.
     */
    public Ajx3OcrScanView scanView;

    public OcrScanProperty(Ajx3OcrScanView scanView, OcrConfig config, IAjxContext context) {
        super(scanView, context);
        this.scanView = scanView;
        this.context = context.getNativeContext();
        // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        ((Activity) this.context).getWindow().addFlags(128);
        this.ocrConfig = config;
    }

    @Override
    public void updateAttribute(String propertyName, Object value) {
        switch (propertyName) {
            case "id":
                this.ocrConfig.id = (String) value;
                return;
            case "type":
                // type and count must be integer text; anything else throws NumberFormatException.
                this.ocrConfig.type = Integer.parseInt((String) value);
                return;
            case "count":
                this.ocrConfig.count = Integer.parseInt((String) value);
                return;
            case "clipPadding": {
                String padding = (String) value;
                if (!TextUtils.isEmpty(padding)) {
                    // Expects left;top;right;bottom, e.g. "10;20;10;20" sets left 10, top 20,
                    // right 10 and bottom 20 before pixel conversion. With fewer than four parts
                    // the old padding stays, and parts after the fourth are ignored.
                    String[] paddings = padding.split(";");
                    if (paddings.length > 3) {
                        this.ocrConfig.paddingLeft = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(paddings[0]));
                        this.ocrConfig.paddingTop = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(paddings[1]));
                        this.ocrConfig.paddingRight = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(paddings[2]));
                        this.ocrConfig.paddingBottom = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(paddings[3]));
                    }
                }
                return;
            }
            case "isLandscape":
                // parseBoolean gives true only for "true" in any letter case, so null or other
                // text means false; the view is updated at once.
                this.ocrConfig.isLandscape = Boolean.parseBoolean((String) value);
                this.scanView.setLandscape(this.ocrConfig.isLandscape);
                return;
            case "frameRect": {
                String rect = (String) value;
                // Empty or null clears the frame to zeros; otherwise the left;top;right;bottom
                // parts are converted without a length check, so fewer than four parts throws.
                if (TextUtils.isEmpty(rect)) {
                    this.ocrConfig.frameLeft = 0;
                    this.ocrConfig.frameTop = 0;
                    this.ocrConfig.frameRight = 0;
                    this.ocrConfig.frameBottom = 0;
                } else {
                    String[] bounds = rect.split(";");
                    this.ocrConfig.frameLeft = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(bounds[0]));
                    this.ocrConfig.frameTop = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(bounds[1]));
                    this.ocrConfig.frameRight = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(bounds[2]));
                    this.ocrConfig.frameBottom = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(bounds[3]));
                }
                // Runs after both branches, so the mask is redrawn from the updated frame,
                // including the cleared one.
                this.scanView.setMaskView();
                return;
            }
            case "closeClip":
                // Only the integer 1 turns the flag on; other integers turn it off, and
                // non-numeric text throws.
                this.ocrConfig.closeClip = Integer.parseInt((String) value) == 1;
                return;
            case "hiddenMask":
                this.ocrConfig.hiddenMask = Integer.parseInt((String) value) == 1;
                // Unlike the other cases, hiddenMask is also forwarded to BaseProperty through the
                // break.
                break;
            case "autoScan":
                this.ocrConfig.autoScan = Boolean.parseBoolean((String) value);
                return;
            default:
                break;
        }
        super.updateAttribute(propertyName, value);
    }

    @Override
    public void onGlobalLayout() {
    }
}
