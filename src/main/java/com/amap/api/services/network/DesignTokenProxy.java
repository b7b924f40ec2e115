package com.amap.api.services.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeChangeSupport;

/**
 * A design-token view's tokens: theme ("default" unless changed), attributes such as dt_src (an
 * image named by a drawable resource), the style token setStyle names (a text style resource for
 * a text view), and the listeners to be told of a theme change.
 */
public class DesignTokenProxy {
    public String theme = "default";
    private final View view;
    private final List<ThemeChangeSupport.OnThemeChangeListener> listeners = new ArrayList<>();

    public DesignTokenProxy(View view) {
        this.view = view;
    }

    public void addThemeChangeListener(ThemeChangeSupport.OnThemeChangeListener listener) {
        listeners.add(listener);
    }

    public void setAttribute(String attr, String value) {
        if ("dt_src".equals(attr) && view instanceof ImageView) {
            int id = resource(value, "drawable");
            if (id != 0) {
                ((ImageView) view).setImageResource(id);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    public void setStyle(String token) {
        int id = resource(token, "style");
        if (id != 0 && view instanceof TextView) {
            ((TextView) view).setTextAppearance(id);
        }
    }

    private int resource(String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return view.getResources().getIdentifier(name, type, view.getContext().getPackageName());
    }
}
