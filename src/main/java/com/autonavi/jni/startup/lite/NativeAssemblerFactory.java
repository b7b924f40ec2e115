/*
 * Chooses the native assembler for a module token. getAssembler reads the static sAssembleMode. In
 * NORMAL it maps the token through a switch to a fresh instance. In any other mode it returns a
 * new v9 whatever the token. setAssembleMode changes the mode for all later calls, and each call
 * builds a new object rather than reusing one.
 */
package com.autonavi.jni.startup.lite;

import com.amap.api.services.network.cp;
import com.amap.api.services.network.gd;
import com.amap.api.services.network.ko;
import com.amap.api.services.network.l8;
import com.amap.api.services.network.ml;
import com.amap.api.services.network.nn;
import com.amap.api.services.network.q2;
import com.amap.api.services.network.q4;
import com.amap.api.services.network.qy;
import com.amap.api.services.network.u00;
import com.amap.api.services.network.v9;
import com.amap.api.services.network.vk;
import com.amap.api.services.network.wz;
import com.amap.api.services.network.zo;
import com.autonavi.jni.startup.AbstractNativeAssembler;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.AdapterLog;

public class NativeAssemblerFactory {

    private static final String TAG = "NativeAssemblerFactory";

    /**
     * Starts as NORMAL and keeps that value until setAssembleMode replaces it.
     */
    private static AssembleMode sAssembleMode = AssembleMode.NORMAL;

    private static AbstractNativeAssembler createNormalAssemble(int token) {
        AbstractNativeAssembler assember;
        AdapterLog.info(TAG, "createNormalAssemble() moduleToken:" + token);
        // Tokens without a case, for example 2 or 30, fall to the default branch and get a v9.
        switch (token) {
            case 1:
                assember = new nn();
                break;
            case 5:
                assember = new vk();
                break;
            case 6:
                assember = new qy();
                break;
            case 7:
                assember = new l8();
                break;
            case 8:
                assember = new cp();
                break;
            case 9:
                assember = new gd();
                break;
            case 11:
                // Token 11 depends on the build type: international builds get wz, all others get
                // v9, the same as an unknown token.
                if (AdapterEnv.isInternationalBuildType()) {
                    assember = new wz();
                    break;
                }
                assember = new v9();
                break;
            case 12:
                assember = new ko();
                break;
            case 15:
                assember = new q4();
                break;
            case 17:
                assember = new ml();
                break;
            case 19:
                assember = new u00();
                break;
            case 24:
                assember = new q2();
                break;
            case 26:
                assember = new zo();
                break;
            default:
                assember = new v9();
                break;
        }


        return assember;
    }

    public static AbstractNativeAssembler getAssembler(int moduleToken) {
        // SAFE_MODE takes the default branch, so getAssembler(5) returns a v9 there instead of the
        // vk it yields in NORMAL.
        switch (sAssembleMode) {
            case NORMAL:
                return createNormalAssemble(moduleToken);
            default:
                return new v9();
        }
    }

    public static void setAssembleMode(AssembleMode assembleMode) {
        sAssembleMode = assembleMode;
    }
}
