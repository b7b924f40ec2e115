package unnamed;

import androidx.annotation.Nullable;

import com.valdevia.android.face.yy.api.inter.IBlmFaceCallback;
import com.valdevia.android.face.yy.api.inter.IBlmFaceService;

/**
 * The face liveness service (YY face): BlmFaceRegistrar registers it, and it runs the check
 * through FaceLivenessManager.
 */
public class BlmFaceComponent extends BaseService implements IBlmFaceService {
    private final FaceLivenessManager livenessManager;

    public BlmFaceComponent(AppContext appContext) {
        super(appContext);
        livenessManager = new FaceLivenessManager(appContext);
    }

    @Override
    public boolean isSupportBLMFaceScan() {
        return livenessManager.isEnabled();
    }

    @Override
    public void startDetect(@Nullable String fromBind, IBlmFaceCallback faceCallback) {
        livenessManager.startDetect(fromBind, faceCallback);
    }
}
