package com.valdevia.android.toast.api;

public interface IToastService {
    void showToast(String text);

    void showLongToast(String text);

    void cancel();
}
