package com.amap.bundle.location.subprocess;

import com.amap.api.service.AMapService;

/** The location SDK's service in the location sub-process, used when the cloud location plugin is on. */
public class AmapLocationSubService extends AMapService {
}
