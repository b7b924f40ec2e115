package unnamed;

/**
 * 过滤器
 */
public interface StringFilter {
    /**
     * 过滤内容
     *
     * @param text 原始文本.
     * @return 经过过滤的结果.
     */
    String filter(String text);
}
