/*
 * Business type constants. The constructor's int is not stored, and allTypes builds a new array.
 */
package unnamed;

public enum BizType {
    BizNone(0),
    BizHotfix(1),
    BizCloudConfig(2),
    BizPageFramework(3),
    BizMax(1024),
    ;

    public static BizType[] allTypes() {
        return new BizType[]{BizNone, BizHotfix, BizCloudConfig, BizPageFramework, BizMax};
    }

    BizType(int ordinal) {
    }
}
