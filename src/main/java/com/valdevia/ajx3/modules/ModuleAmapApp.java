package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app module of the JS side: an activity result that it asked for goes back to JS.
 */
public final class ModuleAmapApp {
    public static final String NAME = "amapApp";

    private ModuleAmapApp() {
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Ajx.getInstance().postModuleMessageToAjx(NAME, result(requestCode, resultCode, data));
    }

    static String result(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
            json.put("data", data == null || data.getData() == null ? "" : data.getData().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
