package com.amap.api.services.network;

import android.content.Context;

import com.cynetia.solution.core.SCTXException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a server answer for an authentication failure (a bad signature or key, errcode 1001 or
 * 1002), which it throws with the code's message; it logs the answer of the named api.
 */
public final class TrackReporter {
    private TrackReporter() {
    }

    public static void verifyResponse(Context context, String content, String api, boolean websocket) throws SCTXException {
        SctxLog.log(websocket ? "wsResponse" : "response", api + "|" + content);
        int code;
        try {
            code = new JSONObject(content).optInt("errcode", 0);
        } catch (JSONException e) {
            return; // not an answer to check; the caller's parse reports it
        }
        if (code == 1001 || code == 1002) {
            throw new SCTXException(code, ErrorCodeMap.messages.get(code));
        }
    }
}
