package com.cynetia.solution.cloudconfig.request;

import com.amap.api.services.network.BaseResponse;

public class CloudControlResponse extends BaseResponse<CloudControlResult> {
}
