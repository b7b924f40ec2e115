package unnamed

import org.json.JSONObject

/**
 * 扩展函数：将 JSONObject 转换为 Map<String, Any?>
 * 注意：JSONObject 中的 Null 类型值在转换时可能需要特殊处理
 */
fun JSONObject.toMap(): Map<String, Any?> {
    // Values are kept raw, so nested JSON and JSONObject.NULL stay org.json types.
    val map = mutableMapOf<String, Any?>()
    keys().forEach { key ->
        map[key] = get(key)
    }
    return map
}

/**
 * 扩展函数：将 Map<String, Any?> 转换为 JSONObject
 */
fun Map<String, Any?>.toJsonObject(): JSONObject {
    val json = JSONObject()
    // org.json removes a key put with null, so null entries are dropped.
    forEach { (key, value) ->
        json.put(key, value)
    }
    return json
}
