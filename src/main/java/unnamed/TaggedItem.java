/*
 * Holds a tag's name, summary, label and optional UserTarget as public fields with matching
 * accessors. The constructor sets only the name; the others stay null until their setters run.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 标签的配置信息
 */
public final class TaggedItem {
    /**
     * 标签名字
     */
    public String name;
    /**
     * 标签简介
     */
    public String summary;
    /**
     * 标签类型
     */
    public String label;

    /**
     * Null means no target is attached.
     */
    @Nullable
    public UserTarget target;

    public TaggedItem(@NonNull String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public UserTarget getTarget() {
        return target;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTarget(@Nullable UserTarget target) {
        this.target = target;
    }
}
