/*
 * Mutable set of text styling values, including fonts, paddings, colors and a gradient, read and
 * written directly through public fields; only count, offset and the paddings have getters.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class StyleAttrs {
    public final List<TextFont> fonts = new ArrayList<>();
    public int paddingStart;
    public int paddingEnd;
    public int offset = 0;
    public int count = 0;
    public int fontSize;
    public TextFont font;
    public int lineHeight;
    public int gravity;
    public int letterSpacing;
    public boolean bold;
    @ColorInt
    public int[] gradientColors = null;
    @ColorInt
    public int textColor;

    public StyleAttrs() {

    }

    public int getCount() {
        return count;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getOffset() {
        return offset;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }
}
