/*
 * Multi-cloud host contract: reads the stored configuration, maps scheme hosts and tags to request
 * hosts, swaps domains, counts request outcomes and holds one lookup update callback.
 */
package com.valdevia.android.multicloud.api;

public interface IMultiCloudService {

    // 获取本地存储的多云配置
    String getLocalMultiData();

    void checkRequestAPI();

    // 获取Scheme对应的Host地址
    String getMultiCloudMappingSchemeHost(String schemeHost, String subPath);

    String getIpRequestVerifyHost(String oldHost);

    /**
     * 获取速答接口请求验证域名
     */
    String getLookupIpRequestVerifyHost(String tag);

    /**
     * 将域名替换为新的域名
     */
    String replaceFirstDomainToSaas(String newBaseUrl);
    void updateRequestSuccessCount();
    /**
     * Unlike the success counter, a failure carries a status code.
     */
    void updateRequestFailureCount(int code);
    void setLookupInfoUpdateCallback(ILookupInfoUpdateCallback callback);

}
