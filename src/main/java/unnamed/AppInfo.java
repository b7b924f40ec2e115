package unnamed;

/**
 * 应用相关的信息。
 */
public class AppInfo {

    /**
     * appKey
     */
    public String appKey;

    /**
     * appSecret
     */
    public String appSecret;
    /**
     * 登录token
     */
    public String token;
    /**
     * appId
     */
    public String appId;

    /**
     * 打包时的分渠道号
     */
    public String channel;
    /**
     * 设备Id
     */
    public String deviceId;

    /**
     * 包名
     */
    public String packageName;
}
