/*
 * Chooses ApiLevel24Impl as the feature type when the platform SDK is at least 24, otherwise the
 * base dispatcher's choice.
 */
package unnamed

open class BuildVersionCompat : BaseFeatureDispatcher() {

    // Build.VERSION.SDK_INT read by reflection; null when unavailable or not positive
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (_: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(api: Int): Boolean {
        SdkVersion.sdkInt?.let {
            // Example: SDK 23 with api 24 gives false.
            return api <= it
        }
        // An unreadable SDK level counts as satisfied, so ApiLevel24Impl is chosen.
        return true
    }

    override fun getFeatureType(): FeatureType =
            if (isSdkAtLeast(24)) {
                ApiLevel24Impl()
            } else {
                super.getFeatureType()
            }
}
