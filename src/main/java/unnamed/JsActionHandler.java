/*
 * Base for JS action handlers. Subclasses implement handle and reach the JavaScriptMethods bridge
 * through a weak reference set by setMethods.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsActionHandler {

    public WeakReference<JavaScriptMethods> methodsRef;

    public JavaScriptMethods getMethods() {
        // setMethods must run first. This returns null once the methods object has been collected.
        return methodsRef.get();
    }

    public final void setMethods(JavaScriptMethods methods) {
        this.methodsRef = new WeakReference<>(methods);
    }

    public abstract void handle(JSONObject params, JsRequest request) throws JSONException;
}
