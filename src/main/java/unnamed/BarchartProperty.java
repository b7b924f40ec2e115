/*
 * Attribute handler for an Ajx3Barchart view. The barchartData attribute is parsed from a JSON
 * array string and pushed into the view, and every other attribute falls through to the base
 * handling.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3Barchart;

import org.json.JSONArray;
import org.json.JSONException;

public class BarchartProperty extends BaseProperty<Ajx3Barchart> {

    public BarchartProperty(@NonNull Ajx3Barchart mView, @NonNull IAjxContext mContext) {
        super(mView, mContext);
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        if ("barchartData".equals(attr)) {
            if (value == null) {
                return;
            }
            // The value is expected to be a String holding a JSON array, such as "[1,2,3]".
            String data = (String) value;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    mView.setData(jsonArray);
                } catch (JSONException e) {
                    // Malformed JSON is reported, and the view keeps its previous data.
                    ErrorReporter.report(e);
                }
            }
            // Returning here keeps barchartData from ever reaching the base handler, even when it
            // is empty or invalid.
            return;
        }
        super.updateAttribute(attr, value);
    }
}
