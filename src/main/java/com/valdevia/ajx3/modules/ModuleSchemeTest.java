package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * The scheme test module of the JS side: every activity result goes back to JS.
 */
public final class ModuleSchemeTest {
    public static final String NAME = "schemeTest";

    private ModuleSchemeTest() {
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Ajx.getInstance().postModuleMessageToAjx(NAME, ModuleAmapApp.result(requestCode, resultCode, data));
    }
}
