package unnamed;

import com.cynetia.solution.alc.SLogManager;
import com.valdevia.global.AMapAppGlobal;

/**
 * What starts once the user agrees to the privacy terms: the app's log.
 */
public final class ProcessInit {
    private ProcessInit() {
    }

    public static void init() {
        SLogManager.getInstance().initSLog(AMapAppGlobal.getApplication());
    }
}
