/*
 * Forwards a click on the wrapped button to the holder's click listener, passing the holder and
 * the button's id instead of the clicked view.
 */
package com.amap.api.services.network;

import android.view.View;
import android.widget.Button;

public final class ButtonClickListener implements View.OnClickListener {
    public final ButtonHolder holder;
    public final Button button;

    public ButtonClickListener(ButtonHolder buttonHolder, Button button) {
        this.holder = buttonHolder;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ButtonHolder holder = this.holder;
        holder.clickListener.onClick(holder, this.button.getId());
    }
}
