// Stand-in for the TBT engine's MockRecordResult (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockRecordResult {
    public String logFile;
}
