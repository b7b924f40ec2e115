// Stand-in for the VMap engine's scene definitions (native library): bundle tokens and the plain
// data the scene calls carry.
package com.autonavi.jni.vmap.dsl;

public class MapSceneObjDef {
    public enum BundleToken {
        kANDBundleMain(0), kANDBundleMapTool(1), kCXXBundleVmap(2), kANDBundleAmapHome(3);

        private final int value;

        BundleToken(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static class PointCoord {
        public double lon;
        public double lat;
    }

    public static class AnimationGroupInfo {
        public int maplevel;
        public PointCoord mapCenter;
        public int duration;
    }

    public static class ImmersiveStyleInfo {
        public boolean enable;
        public String style;
        public int nAction;
        public long nModelID;
        public boolean poiSwitch;
    }
}
