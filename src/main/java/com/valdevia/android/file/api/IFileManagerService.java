package com.valdevia.android.file.api;

import java.io.File;

/**
 * 文件目录服务
 */
public interface IFileManagerService {
    /**
     * The app's external folder, or the named folder in it; null names the folder itself.
     */
    File getExternalDir(String name);
}
