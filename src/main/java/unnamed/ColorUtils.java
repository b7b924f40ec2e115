/*
 * Static helpers for color strings: parsing with a fallback color, and moving a trailing alpha to
 * the front.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class ColorUtils {

    /**
     * 解析颜色，失败时解析默认颜色
     *
     * @param aColor        希望解析的颜色
     * @param aDefaultColor 解析失败后的默认颜色
     * @return 解析后的颜色
     */
    public static int parseColorOrDefault(@NotNull String aColor, @NotNull String aDefaultColor) {
        try {
            return Color.parseColor(aColor);
        } catch (Exception e) {
            // The default is parsed without a guard, so an unparsable default throws.
            return Color.parseColor(aDefaultColor);
        }
    }

    /**
     * 将“#rrggbbaa”格式的颜色字符串转换为“#aarrggbb”，
     * 即把末尾的alpha值移到字符串前部。其他格式原样返回。
     */
    public static String convertRgbaToArgb(String color) {
        // Only the length is checked, so any nine-character string is rearranged; for example,
        // "#11223380" becomes "#80112233".
        if (!TextUtils.isEmpty(color) && color.length() == 9) {
            final String rgb = color.substring(1, 7);
            final String alpha = color.substring(7);
            color = "#" + alpha + rgb;
        }

        return color;
    }
}
