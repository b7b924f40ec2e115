package com.amap.api.services.network;

/**
 * Holds a row of buttons; each button's ButtonClickListener reports its id to clickListener.
 */
public class ButtonHolder {
    public OnButtonClickListener clickListener;

    public interface OnButtonClickListener {
        void onClick(ButtonHolder holder, int buttonId);
    }
}
