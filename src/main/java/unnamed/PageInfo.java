/*
 * Holds the parameters for opening one page: its owner, page class, bit flags, data and params,
 * with the completion handed to PageBase. The constructor derives dataClass and pageCount from the
 * data, and hasFlag tests the flags; only view can change after construction.
 */
package unnamed;

import android.view.View;

import java.util.Map;

public final class PageInfo extends PageBase {
    public final PageOwner owner;
    public final Class<? extends PageImpl> pageClass;
    public final int flags;
    public final Class<?> dataClass;
    public final PageData data;
    public final PageParams params;
    public final int pageCount;
    public View view;

    public PageInfo(PageOwner owner, Class<? extends PageImpl> pageClass, int flags, PageData data, PageParams params, Completion completion) {
        super(completion);
        this.owner = owner;
        this.pageClass = pageClass;
        this.flags = flags;
        this.dataClass = data == null ? null : data.clazz;
        this.data = data;
        this.params = params;
        int count = 0;
        if (data != null) {
            Map<String, Object> extras = data.extras;
            if (extras != null) {
                // PAGE_COUNT must be an Integer if present, or the cast throws; missing data, a
                // missing extras map or a missing key leaves pageCount at 0.
                Integer value = (Integer) extras.get("PAGE_COUNT");
                count = value != null ? value.intValue() : 0;
            }
        }
        this.pageCount = count;
    }

    public final boolean hasFlag(int flag) {
        // True only when every bit of flag is set: with flags 6, hasFlag(4) is true and hasFlag(5)
        // is false, and hasFlag(0) is always true.
        return (this.flags & flag) == flag;
    }
}
