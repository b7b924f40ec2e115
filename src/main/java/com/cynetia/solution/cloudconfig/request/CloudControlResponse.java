package com.cynetia.solution.cloudconfig.request;

import com.amap.api.services.network.l1;

public class CloudControlResponse extends l1<CloudControlResult> {
}
