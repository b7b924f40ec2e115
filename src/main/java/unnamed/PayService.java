package unnamed;

import com.alipay.sdk.app.PayTask;
import com.valdevia.android.pay.api.IPayService;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The payment service is the Alipay helper; being a singleton, it outlives the SDK calls that
 * hold it weakly.
 */
@RouterService(interfaces = IPayService.class, singleton = true)
public class PayService extends AlipayHelper implements IPayService {
    @Override
    public String getAliPayVersion() {
        return new PayTask(AMapAppGlobal.getTopActivity()).getVersion();
    }
}
