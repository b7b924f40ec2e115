/*
 * Holds the three helpers speech code needs: a log manager, a preference store and an Ali settings
 * provider. Builder writes straight into one config, and build returns that same object, so setter
 * calls made after build still change it. Any manager left unset stays null.
 */
package com.valdevia.android.tts.api;

import com.valdevia.android.tts.api.inter.ITtsAliManager;
import com.valdevia.android.tts.api.inter.ITtsLogManager;
import com.valdevia.android.tts.api.inter.ITtsSpManager;

public class TtsConfig {
    private ITtsLogManager mLogManager; // 记录tts日志
    private ITtsSpManager mSpManager;   // 保存tts配置
    private ITtsAliManager mTtsAliManager; //提供阿里播报相关配置信息

    public ITtsLogManager getLogManager() {
        return mLogManager;
    }

    public ITtsSpManager getSpManager() {
        return mSpManager;
    }

    public ITtsAliManager getAliTtsManager() {
        return mTtsAliManager;
    }


    public static class Builder {
        private final TtsConfig mTtsConfig = new TtsConfig();

        public Builder setLogManager(ITtsLogManager manager) {
            mTtsConfig.mLogManager = manager;
            return this;
        }

        public Builder setSpManager(ITtsSpManager spManager) {
            mTtsConfig.mSpManager = spManager;
            return this;
        }

        public Builder setTtsAliManager(ITtsAliManager ttsAliManager) {
            mTtsConfig.mTtsAliManager = ttsAliManager;
            return this;
        }

        public TtsConfig build() {
            return mTtsConfig;
        }
    }
}
