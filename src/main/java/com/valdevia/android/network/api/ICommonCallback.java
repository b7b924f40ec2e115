package com.valdevia.android.network.api;

import androidx.annotation.NonNull;

public interface ICommonCallback {
    void onResult(@NonNull Result result);
}
