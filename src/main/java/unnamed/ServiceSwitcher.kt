/*
 * Switches the app to another tenant. It fetches the tenant's config over HTTP and caches the body
 * in local storage under the tenant id, then either finishes the switch directly or asks RiManager
 * to switch and finishes when that succeeds. Progress is stored as ints under "switchState" and
 * "AJXServiceSwitchingState": 0 when a switch starts, 1 when it finishes, -1 on failure. An
 * optional JS callback gets {"state":"1"} or {"state":"-1"}. pendingTenantId and callback are
 * shared across calls, so startService or beginSwitch must run before reloadPendingTenant or
 * finishSwitch can use them.
 */
package unnamed

import android.text.TextUtils
import com.autonavi.minimap.ajx3.Ajx
import com.autonavi.minimap.ajx3.core.JsFunctionCallback
import com.valdevia.android.alc.api.IAlcService
import org.json.JSONObject

class ServiceSwitcher(
    private val migrateService: MigrateService,
    private val appContext: AppContext
) {

    fun saveSwitchState(state: Int) {
        AppEnvironment.getLocalStorage()?.putInt("switchState", state)
    }

    /**
     * A null or empty tenant id does nothing. Otherwise it records the pending id, marks the
     * switch as started and opens native page 5 before loading the config.
     */
    fun beginSwitch(tenantId: String?, data: Any?) {
        if (!tenantId.isNullOrEmpty()) {
            pendingTenantId = tenantId
            saveSwitchState(0)
            NativePageLoader.loadNativePage(5, data)
            loadConfig(tenantId)
        }
    }

    // Returns 1 when a config is stored under the key, otherwise 0.
    fun hasStoredConfig(key: String?): Int {
        val storage = AppEnvironment.getLocalStorage()
        val value = storage?.getString(key, "")
        return if (!TextUtils.isEmpty(value)) 1 else 0
    }

    /**
     * On a cache hit it goes straight to the RiManager switch. On a miss it fetches with source
     * "loadEngine", whose success path caches the body and then switches.
     */
    fun loadConfig(key: String) {
        val storage = AppEnvironment.getLocalStorage()
        val value = storage?.getString(key, "")
        if (TextUtils.isEmpty(value)) {
            requestTenantConfig(
                tenantId = key,
                source = "loadEngine"
            )
        } else {
            switchToTenant(key)
        }
    }

    /**
     * Logs the call, then stops EngineService with this instance's migrateService.
     */
    fun finishServiceAndEngine() {
        val alcService = ServiceLocator.getService(IAlcService::class.java)
        alcService.addALCLog("fourInOne", "finishServiceAndEngine")
        ServiceLocator.getService(EngineService::class.java).stop(
            migrateService,
            "finishServiceAndEngine",
            null
        )
    }

    /**
     * Failures while building the log JSON are swallowed, so logging never stops the switch.
     */
    fun startService(scenicPointId: String?, callback: Any?) {
        try {
            val json = JSONObject()
            json.put("action", "AJXModuleCall")
            json.put("time", System.currentTimeMillis())
            logMessage(
                "ajxServiceSwitch",
                json.toString()
            )
        } catch (e: Throwable) {
        }
        setSwitchingState(0)
        saveSwitchState(0)
        // The callback gets the bare string "-1" here, and the method keeps going.
        if (TextUtils.isEmpty(scenicPointId) &&
            callback is JsFunctionCallback) {
            (callback as JsFunctionCallback).callback("-1")
        }
        // A non-callback argument clears any earlier callback, so later results reach no script.
        if (callback is JsFunctionCallback) {
            this.callback = callback as JsFunctionCallback?
        } else {
            this.callback = null
        }
        val tenantId = AppEnvironment.getCurrentTenantId()
        val sameTenant = TextUtils.equals(scenicPointId, tenantId)
        // Same tenant means no network request. The whole local storage is cleared, including the
        // state keys just written, before finishing.
        if (sameTenant) {
            pendingTenantId = ""
            clearStorage()
            finishSwitch(scenicPointId)
        } else {
            // A null id is stored as "".
            pendingTenantId = scenicPointId ?: ""
            requestTenantConfig(
                tenantId = scenicPointId,
                source = "startService"
            )
        }
    }

    /**
     * The order matters: the JS callback is answered first, then the Ajx service is stopped and
     * its base reset, then the restart flag and switch record are saved, and only after that is
     * the engine stopped.
     */
    fun finishSwitch(tenantId: String?) {
        setSwitchingState(1)
        // A failing callback is reported through AppLogger and does not stop the steps below.
        if (callback != null) {
            runCatching {
                val json = JSONObject()
                json.put("state", "1")
                callback!!.callback(json.toString())
                val callbackJson = JSONObject()
                callbackJson.put("action", "AJXModuleCallBack")
                callbackJson.put("time", System.currentTimeMillis())
                logMessage(
                    "ajxServiceSwitch",
                    callbackJson.toString()
                )
            }
                .exceptionOrNull()
                ?.let { throwable ->
                    AppLogger.report(throwable)
                }
        }
        val appId = AppEnvironment.getAppId()
        Ajx.getInstance().stopService(appId)
        Ajx.getInstance().changeBaseAjx(null)
        val memoryStorage = Ajx.getInstance()
            .getMemoryStorage("globalService")
        memoryStorage.setItem("switchTenantRestartService", "1")
        SwitchRecord.saveRecord(
            appId,
            appId
        )
        // tenantSwitchID is written only for a different tenant, so the same-tenant path leaves it
        // untouched.
        if (!TextUtils.equals(tenantId, AppEnvironment.getCurrentTenantId())) {
            val storage = AppEnvironment.getLocalStorage()
            storage?.putString("tenantSwitchID", tenantId)
        }
        saveSwitchState(1)
        finishServiceAndEngine()
        try {
            val json = JSONObject()
            json.put("action", "SwitchCPFinish")
            json.put("time", System.currentTimeMillis())
            logMessage(
                "ajxServiceSwitch",
                json.toString()
            )
        } catch (e: Throwable) {
        }
    }

    fun setSwitchingState(state: Int) {
        val storage = AppEnvironment.getLocalStorage()
        storage?.putInt("AJXServiceSwitchingState", state)
    }

    /**
     * Unlike switchToTenant, this clears all storage, opens native page 1 and flags RiManager as
     * switching. It records 1 on success and -1 on failure.
     */
    fun startSwitch() {
        pendingTenantId = ""
        clearStorage()
        NativePageLoader.loadNativePage(1, null)
        RiManager.getInstance().switching = true
        RiManager.getInstance().requestSwitch(
            false,
            false,
            object : RiManager.SwitchListener {
                override fun onSuccess() {
                    saveSwitchState(1)
                    logMessage(
                        "oneAPP",
                        "FourInOne HeaderEid: ${AppEnvironment.getHeaderEid()} yyEid:${AppEnvironment.getYyEid()}"
                    )
                }

                override fun onFailure() {
                    saveSwitchState(-1)
                }
            },
            false
        )
    }

    /**
     * Null or empty keys are ignored.
     */
    fun removeStoredConfig(key: String?) {
        if (!key.isNullOrEmpty()) {
            val storage = AppEnvironment.getLocalStorage()
            storage?.remove(key)
        }
    }

    /**
     * Returns 0 when storage is unavailable or the key was never written.
     */
    fun getSwitchState(): Int {
        val storage = AppEnvironment.getLocalStorage()
        return storage?.getInt("switchState", 0) ?: 0
    }

    fun clearStorage() {
        val storage = AppEnvironment.getLocalStorage()
        storage?.clear()
    }

    /**
     * On success the callback writes tenantSwitchID unconditionally, sets state 1 and stops the
     * engine. Failure leaves every stored state unchanged.
     */
    fun switchToTenant(tenantId: String?) {
        val listener = SwitchCallback(
            tenantId = tenantId,
            outer = this
        )
        RiManager.getInstance().requestSwitch(
            false,
            false,
            listener,
            false
        )
    }

    fun reloadPendingTenant() {
        loadConfig(pendingTenantId)
    }

    fun requestTenantConfig(
        tenantId: String?,
        source: String
    ) {
        // The endpoint is built from the configured API host.
        val apiHost = appContext.getConfig().getApiHost()
        val url = "$apiHost/api/v1/opsx/driver/app/tenantConfig"
        TenantConfigRequest(
            url = url,
            tenantId = tenantId
        ) { code, body ->
            if (code == 1) {
                val info = SaasInfoParser.parseSaasInfo(body)
                val estimatedTenantId = info?.getTenantId()
                if (tenantId == estimatedTenantId) {
                    val storage = AppEnvironment.getLocalStorage()
                    storage?.putString(tenantId, body)
                    // The source picks the follow-up: "startService" finishes at once, and
                    // "loadEngine" goes through the RiManager switch.
                    if (TextUtils.equals(
                            source,
                            "startService"
                        )
                    ) {
                        finishSwitch(tenantId)
                    } else if (TextUtils.equals(
                            source,
                            "loadEngine"
                        )
                    ) {
                        switchToTenant(tenantId)
                    }
                }
                try {
                    val json = JSONObject()
                    json.put("action", "RequestSuccess")
                    json.put("time", System.currentTimeMillis())
                    logMessage(
                        "ajxServiceSwitch",
                        json.toString()
                    )
                } catch (e: Throwable) {
                }
            } else {
                if (TextUtils.equals(
                        source,
                        "startService"
                    )
                ) {
                    // Only the startService path records -1 and notifies the script; an exception
                    // from the callback is discarded by runCatching.
                    setSwitchingState(-1)
                    if (callback != null) {
                        runCatching {
                            val json = JSONObject()
                            json.put("state", "-1")
                            callback!!.callback(json.toString())
                        }
                    }
                } else {
                    // Other sources cancel the RiManager switch instead.
                    RiManager.getInstance().cancelSwitch()
                }
            }
        }
    }

    fun getSwitchingState(): Int {
        val storage = AppEnvironment.getLocalStorage()
        return storage?.getInt("AJXServiceSwitchingState", 0) ?: 0
    }

    /**
     * Holds the tenant id so the RiManager result can finish that specific switch.
     */
    private class SwitchCallback(
        private val tenantId: String?,
        private val outer: ServiceSwitcher
    ) : RiManager.SwitchListener {

        override fun onSuccess() {
            val storage = AppEnvironment.getLocalStorage()
            storage?.putString("tenantSwitchID", tenantId)
            outer.saveSwitchState(1)
            outer.finishServiceAndEngine()
        }

        override fun onFailure() {
        }
    }

    /**
     * Set only by startService and used by finishSwitch and the failure path of
     * requestTenantConfig.
     */
    private var callback: JsFunctionCallback? = null

    /**
     * Reset to "" by startSwitch and by a same-tenant startService, and read by
     * reloadPendingTenant.
     */
    private var pendingTenantId: String = ""
}
