package com.cynetia.solution.service.interfaces;

public interface ISdkInfoService {
    String getAdiu();

    String getSDKInfo();

    void setProductId(String productId);

    void setApiKey(String apiKey);

    /** 0 publish, 1 pre-release, 2 test. */
    void setNetEnv(int netEnv);
}
