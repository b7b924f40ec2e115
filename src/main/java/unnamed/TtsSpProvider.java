package unnamed;

import com.valdevia.android.tts.api.inter.ITtsSpManager;

public class TtsSpProvider {

    public static ITtsSpManager getTtsSpManager() {
        // Static shortcut; each call asks the TtsRegistry singleton again, nothing cached.
        return TtsRegistry.getInstance().getTtsSpManager();
    }
}
