package com.cynetia.navisdk.cloudres;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SoLoader;

import unnamed.CloudResourceService;

/** Cloud resources of the navi SDK: a library counts as loaded once the app's so loader has it. */
public class CynetiaCloudResourceService implements CloudResourceService {
    @Override
    public boolean isSOLoaded(String module, String fileName) {
        SoLoader loader = AppInterfaces.getSoLoader();
        return loader != null && loader.isLoaded(fileName);
    }
}
