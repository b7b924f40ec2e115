package com.valdevia.android.toast.api;

public interface IToastService {
    void showLongToast(String text);

    void cancel();
}
