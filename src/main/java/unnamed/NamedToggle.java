package unnamed;

import android.text.TextUtils;

/**
 * 带名字的开关配置
 */
public class NamedToggle {
    public String name;
    /**
     * 开关状态，未设置时为null
     */
    public Boolean enabled;

    /**
     * 开关是否打开
     *
     * @return true 打开 false 关闭
     */
    public boolean isEnabled() {
        // An unset value counts as off. Use hasEnabledValue to tell unset apart from false.
        if (enabled != null) {
            return enabled;
        }
        //控制默认都是关闭的
        return false;
    }

    /**
     * 是否设置了开关
     *
     * @return true 是 false 否
     */
    public boolean hasEnabledValue() {
        return enabled != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * 名字是否与给定值相同
     *
     * @param par 要比较的名字
     * @return 为空时返回false, 相同时返回true
     */
    public boolean matchesName(final String par) {
        // An empty or null par never matches, even when name is also empty.
        if (TextUtils.isEmpty(par)) {
            return false;
        }

        return TextUtils.equals(this.name, par);
    }

    public void setName(String name) {
        this.name = name;
    }
}
