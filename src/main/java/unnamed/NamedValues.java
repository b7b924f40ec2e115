/*
 * Holds an id, a name, an owning BundleCallback and a list of string values. The values are also
 * exposed as an array that is built on the first getValues call and then cached. The cache
 * reflects the list only at that moment, so later changes to the list do not show up in getValues.
 * getValueList returns the list itself.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class NamedValues {

    /**
     * 序号
     */
    public final int id;
    public final List<String> values;
    /**
     * 原始bundle定义
     */
    public final BundleCallback owner;
    /**
     * 名称
     */
    public final String name;

    /**
     * 缓存
     */
    public String[] cachedArray;

    public NamedValues(int id, List<String> values, String name, BundleCallback bundle) {
        this.id = id;
        this.values = values;
        this.owner = bundle;
        this.name = name;
    }

    /**
     * 获取序号
     *
     * @return int 序号
     */
    public int getId() {
        return id;
    }

    /**
     * 获取名字
     *
     * @return 字符串。
     */
    public String getName() {
        return name;
    }

    /**
     * 获取原始bundle定义
     *
     * @return BundleCallback
     */
    public BundleCallback getOwner() {
        return owner;
    }

    /**
     * 获取值（数组形式，首次调用时缓存）
     *
     * @return 值数组，不为null
     */
    @NonNull
    public String[] getValues() {
        if (cachedArray == null) {
            // A zero-length argument makes toArray allocate an array sized to the list, so three
            // values give a length-3 array.
            cachedArray = values.toArray(new String[0]);
            if (cachedArray == null) {
                cachedArray = new String[0];
            }
        }
        return cachedArray;
    }

    /**
     * 获取值（列表形式）
     *
     * @return 值列表
     */
    public List<String> getValueList() {
        return values;
    }
}
