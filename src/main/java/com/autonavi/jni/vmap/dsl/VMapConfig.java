/*
 * Carries three settings: the debug flag, the alc log sink, and whether the compliance map close
 * switch is shown. The nested Builder gathers the same three settings, and build() copies them
 * into a new instance.
 */
package com.autonavi.jni.vmap.dsl;

public class VMapConfig {
    public boolean isDebug;
    public IVMapDslAlcLog alcLog;
    /**
     * 是否展示合规化地图关闭按钮
     * true:展示 false:不展示，默认为不展示
     */
    public boolean showMapCloseSwitch = false;

    /**
     * Each setter returns the builder so calls chain; options left unset stay false or null.
     */
    public static class Builder {
        private boolean isDebug;
        private IVMapDslAlcLog alcLog;
        private boolean showMapCloseSwitch = false;

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setAlcLog(IVMapDslAlcLog alcLog) {
            this.alcLog = alcLog;
            return this;
        }

        public Builder setShowMapCloseSwitch(boolean showMapCloseSwitch){
            this.showMapCloseSwitch = showMapCloseSwitch;
            return this;
        }

        /**
         * Each call returns a fresh config, so changing the builder later leaves configs already
         * built as they were.
         */
        public VMapConfig build() {
            VMapConfig config = new VMapConfig();
            config.isDebug = isDebug;
            config.alcLog = alcLog;
            config.showMapCloseSwitch = showMapCloseSwitch;
            return config;
        }
    }
}
