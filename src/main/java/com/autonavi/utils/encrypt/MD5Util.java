package com.autonavi.utils.encrypt;

import java.io.File;

import unnamed.FileMd5Utils;

public final class MD5Util {
    private MD5Util() {
    }

    /**
     * The file's MD5 as lower-case hex; null when it can't be read.
     */
    public static String getFileMD5(File file) {
        return FileMd5Utils.getFileMd5(file);
    }
}
