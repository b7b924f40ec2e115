package unnamed;

import com.valdevia.android.tts.api.inter.ITtsSpManager;

public class TtsSpProvider {

    public static ITtsSpManager getTtsSpManager() {
        // Static shortcut to the one TTS settings store.
        return TtsSpStore.getInstance();
    }
}
