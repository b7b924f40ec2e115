/*
 * Holds one static method taking two data callbacks and a business id; its body is empty, so a
 * call returns without using any argument.
 */
package unnamed;

import com.huawei.hicarsdk.operater.appdata.ThirdAppDataCallback;
import com.huawei.hicarsdk.operater.appdata.ThirdDataCallback;

public final class HiCarDataHelper {

    public static void sendValueToHiCar(ThirdAppDataCallback thirdAppDataCallback, String businessId, ThirdDataCallback thirdDataCallback) {
    }
}
