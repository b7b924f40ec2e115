/*
 * Answers each multi-cloud lookup and host-mapping call by passing it unchanged to one
 * CloudRequestHelper built from the app context at construction, and returns the helper's result
 * as is. The router annotation registers one shared instance under both IMultiCloudService and
 * AppLifecycleListener, with priority 900.
 */
package unnamed;

import com.valdevia.android.multicloud.api.ILookupInfoUpdateCallback;
import com.valdevia.android.multicloud.api.IMultiCloudService;
import com.valdevia.router.interfaces.annotation.RouterService;

// 多云服务实现，对接安卓多云管理
@RouterService(
        interfaces = {IMultiCloudService.class, AppLifecycleListener.class},
        priority = 900,
        singleton = true
)
public class MultiCloudServiceImpl extends BaseService implements IMultiCloudService {

    // The service has no other fields, so every call goes through this one helper.
    public final CloudRequestHelper cloudHelper;

    public MultiCloudServiceImpl(AppContext appContext) {
        super(appContext);
        cloudHelper = new CloudRequestHelper(appContext);
    }

    @Override
    public void checkRequestAPI() {
        cloudHelper.scheduleLookup();
    }

    @Override
    public String getIpRequestVerifyHost(String host) {
        return cloudHelper.getHostForPath(host);
    }

    @Override
    public String getLocalMultiData() {
        return cloudHelper.getLocalServer();
    }

    @Override
    public String getLookupIpRequestVerifyHost(String host) {
        return cloudHelper.getHostByIp(host);
    }

    @Override
    public String getMultiCloudMappingSchemeHost(String scheme, String host) {
        return cloudHelper.getDomainForPath(scheme, host);
    }

    @Override
    public String replaceFirstDomainToSaas(String domain) {
        return cloudHelper.rewriteHostDomain(domain);
    }

    @Override
    public void setLookupInfoUpdateCallback(ILookupInfoUpdateCallback callback) {
        cloudHelper.setLookupCallback(callback);
    }

    @Override
    public void updateRequestFailureCount(int errorCode) {
        // The error code is handed on untouched, and the helper decides how a failure is counted.
        cloudHelper.recordRequestStatus(errorCode);
    }

    @Override
    public void updateRequestSuccessCount() {
        cloudHelper.incrementStatusCounter();
    }
}
