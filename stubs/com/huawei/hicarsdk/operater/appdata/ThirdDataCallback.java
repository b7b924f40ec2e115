// Stand-in for the Huawei HiCar SDK (com.huawei.hicarsdk), which is not served.
package com.huawei.hicarsdk.operater.appdata;

public interface ThirdDataCallback {
}
