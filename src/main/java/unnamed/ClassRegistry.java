package unnamed;

/**
 * 键 -> class 注册接口
 *
 */
public interface ClassRegistry {

    /**
     * Binds key to cls so that find(key) can return it later.
     */
    void register(String key, Class<?> cls);

    Class<?> find(String key);

}
