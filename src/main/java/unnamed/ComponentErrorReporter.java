/*
 * Packs a component failure into a JSON object and wraps its text in a Bundle under "traceData".
 * It then hands the Bundle to the EngineService obtained from ServiceLocator as an
 * "action_component_error" action.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ComponentErrorReporter {
    public static void reportComponentError(@NonNull String resourceType,
                                            @NonNull String componentName,
                                            @NonNull String errorCode,
                                            @NonNull String errorMessage) {
        // Any exception from building, lookup or dispatch is caught and dropped, so reporting does
        // not throw to callers.
        try {
            JSONObject traceData = new JSONObject();
            // The JSON keys do not follow the parameter names: componentName goes under errorType,
            // errorCode under errorReason, and errorMessage under code.
            traceData.put("resourceType", resourceType);
            traceData.put("errorType", componentName);
            traceData.put("errorReason", errorCode);
            traceData.put("code", errorMessage);

            Bundle bundle = new Bundle();
            bundle.putString("traceData", traceData.toString());
            ServiceLocator.getService(EngineService.class).dispatchAction(null, "action_component_error", bundle);
        } catch (Exception ignored) {
        }
    }
}
