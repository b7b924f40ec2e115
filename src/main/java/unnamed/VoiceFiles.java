package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The voice files of the Ali TTS engine, copied from the assets into its folder under voices/.
 */
public class VoiceFiles {

    public static File getVoiceFile(Context context, String voiceName) {
        return new File(TtsAssetInstaller.getTtsDirPath(context) + "/voices", voiceName);
    }

    public static File getDefaultVoiceFile(Context context) {
        return getVoiceFile(context, "aijia");
    }
}
