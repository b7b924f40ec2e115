/*
 * Sharing contract: shares a bundle by ShareType with a status callback, or launches an app share
 * for a user and path. ShareConstant holds the target types, thumbnail limits and result codes.
 */
package com.valdevia.android.share.api;

import android.content.Context;

import com.valdevia.android.share.api.callback.IAppShareCallback;
import com.valdevia.android.share.api.callback.ShareStatusCallback;
import com.valdevia.android.share.api.entity.ShareType;

import unnamed.BundleTask;

public interface IShareService {
    
    /**
     * Interface fields are implicitly public static final.
     */
    int PASSPHRASE_IS_WORD_SHARE = 1;
    
    void share(BundleTask bundle, ShareType type, ShareStatusCallback callback);
    
    void launchAppToShare(Context context, String user, String path, IAppShareCallback callback);
    
    /**
     * Nested in an interface, this class is implicitly public and static. Among the result codes,
     * zero means success and negative values mean failure or no support.
     */
    class ShareConstant {
        
        public static final int TYPE_FRIEND = 0;
        
        public static final int TYPE_SCENE_TIME_LINE = 1;
        
        public static final int THUMB_SIZE = 150;
        
        /**
         * 32 * 1024 evaluates to 32768.
         */
        public static final int THUMB_MAX_SIZE = 32 * 1024;
        
        public static final int SHARE_RESULT_OK = 0;
        
        public static final int SHARE_RESULT_FAILED = -1;
    
        public static final int SHARE_NO_SUPPORT = -2;
        
        public static final int shareSubType_0 = 0;
        
        public static final int shareSubType_1 = 1;
        
        public static final int shareSubType_2 = 2;
        
        public static final int shareSubType_3 = 3;

        public static final int shareSubType_4 = 4;
    
        public static final int shareSubType_5 = 5;
        
    }
    
}
