/*
 * Two view helpers: one clips an ImageView to a rounded-rectangle outline. The other reads window
 * size and position in dp from a JSON string and converts them to pixels.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.amap.api.services.network.RoundRectOutlineProvider;
import com.amap.api.services.network.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewUtils {
	
	/**
	 * 设置ImageView的圆角化
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setRoundedCorners(ImageView imageView, float cornerRadius) {
		// Below Lollipop, or with a radius of zero or less, the view is left untouched, so any
		// outline set earlier stays.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		
		if (cornerRadius <= 0.0f) {
			return;
		}
		
		imageView.setOutlineProvider(new RoundRectOutlineProvider(cornerRadius));
		imageView.setClipToOutline(true);
	}
	
	/**
	 * 根据窗口配置JSON字符串解析窗口尺寸和位置。
	 * @param context 应用的上下文环境。
	 * @return 包含矩形(0, 0, width, height) - 窗口尺寸 和 矩形(left, top, right, bottom) - 窗口位置 的元组；解析失败时为null。
	 */
	public static Pair<Rect, Rect> parseWindowRects(Context context, @NonNull String configString) {
		Pair<Rect, Rect> rectPair = null;
		Rect size = new Rect();
		Rect pos = new Rect();
		
		try {
			JSONObject config = new JSONObject(configString);
			
			// Missing keys read as 0 through optInt, and each value is converted from dp to pixels
			// by DensityUtils.dpToPx. The size rect keeps left and top at 0, so its width and
			// height equal the converted windowWidth and windowHeight.
			size.right = config.optInt("windowWidth");
			size.right = DensityUtils.dpToPx(context, size.right);
			size.bottom = config.optInt("windowHeight");
			size.bottom = DensityUtils.dpToPx(context, size.bottom);
			
			pos.left = config.optInt("left");
			pos.left = DensityUtils.dpToPx(context, pos.left);
			pos.top = config.optInt("top");
			pos.top = DensityUtils.dpToPx(context, pos.top);
			pos.right = config.optInt("right");
			pos.right = DensityUtils.dpToPx(context, pos.right);
			pos.bottom = config.optInt("bottom");
			pos.bottom = DensityUtils.dpToPx(context, pos.bottom);
			
			rectPair = new Pair<Rect, Rect>(size, pos);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		
		return rectPair;
	}
}
