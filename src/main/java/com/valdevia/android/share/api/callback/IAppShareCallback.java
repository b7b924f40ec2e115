package com.valdevia.android.share.api.callback;

public interface IAppShareCallback {
}
