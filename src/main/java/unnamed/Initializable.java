/*
 * Declares a single initialization hook that implementing classes carry out.
 */
package unnamed;

public interface Initializable {

    /**
     * 初始化
     */
    void initialize();

}
