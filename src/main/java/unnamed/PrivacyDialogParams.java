/*
 * Bundles the tenant, driver, device, order, tracking, theme and style objects passed to a privacy
 * dialog. Callers fill a Builder through chained with-methods and then call build, which puts each
 * reference into a fresh instance through the static setters; any field left unset stays null. The
 * class has getters but no instance setters, so after build it changes only through its public
 * fields or the static setters.
 */
package unnamed;

/**
 * 隐私弹窗参数
 */
public class PrivacyDialogParams {

    public TenantInfo tenantInfo;
    public DriverInfo driverInfo;
    public DeviceInfo deviceInfo;
    public OrderInfo orderInfo;
    /**
     * Tracking data is typed as LocalStore and style data as Initializer, and the getters return
     * them exactly as stored.
     */
    public LocalStore trackInfo;
    public ThemeInfo themeInfo;
    public Initializer styleInfo;

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public Initializer getStyleInfo() {
        return styleInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public LocalStore getTrackInfo() {
        return trackInfo;
    }

    /**
     * Each with-method overwrites the earlier value and returns the same Builder, so calls chain
     * and the last call for a field wins. build can run more than once, each time making a new
     * instance that shares the same referenced objects.
     */
    public static class Builder {
        public TenantInfo tenantInfo;
        public DriverInfo driverInfo;
        public DeviceInfo deviceInfo;
        public OrderInfo orderInfo;
        public LocalStore trackInfo;
        public ThemeInfo themeInfo;
        public Initializer styleInfo;

        public Builder withTenantInfo(TenantInfo tenantInfo) {
            this.tenantInfo = tenantInfo;
            return this;
        }

        public Builder withDriverInfo(DriverInfo driverInfo) {
            this.driverInfo = driverInfo;
            return this;
        }

        public Builder withDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder withOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder withTrackInfo(LocalStore trackInfo) {
            this.trackInfo = trackInfo;
            return this;
        }

        public Builder withStyleInfo(Initializer styleInfo) {
            this.styleInfo = styleInfo;
            return this;
        }

        public Builder withThemeInfo(ThemeInfo themeInfo) {
            this.themeInfo = themeInfo;
            return this;
        }

        public PrivacyDialogParams build() {
            // Only references are copied, so later changes to a passed object show through in the
            // built params.
            PrivacyDialogParams params = new PrivacyDialogParams();
            PrivacyDialogParams.setDriverInfo(params, driverInfo);
            PrivacyDialogParams.setDeviceInfo(params, deviceInfo);
            PrivacyDialogParams.setOrderInfo(params, orderInfo);
            PrivacyDialogParams.setTenantInfo(params, tenantInfo);
            PrivacyDialogParams.setTrackInfo(params, trackInfo);
            PrivacyDialogParams.setThemeInfo(params, themeInfo);
            PrivacyDialogParams.setStyleInfo(params, styleInfo);
            return params;
        }
    }

    /**
     * Each static setter assigns one field on the given params and returns the assigned value; a
     * null params throws NullPointerException.
     */
    public static TenantInfo setTenantInfo(PrivacyDialogParams params, TenantInfo tenantInfo) {
        params.tenantInfo = tenantInfo;
        return tenantInfo;
    }

    public static LocalStore setTrackInfo(PrivacyDialogParams params, LocalStore trackInfo) {
        params.trackInfo = trackInfo;
        return trackInfo;
    }

    public static DriverInfo setDriverInfo(PrivacyDialogParams params, DriverInfo driverInfo) {
        params.driverInfo = driverInfo;
        return driverInfo;
    }

    public static DeviceInfo setDeviceInfo(PrivacyDialogParams params, DeviceInfo deviceInfo) {
        params.deviceInfo = deviceInfo;
        return deviceInfo;
    }

    public static OrderInfo setOrderInfo(PrivacyDialogParams params, OrderInfo orderInfo) {
        params.orderInfo = orderInfo;
        return orderInfo;
    }

    public static ThemeInfo setThemeInfo(PrivacyDialogParams params, ThemeInfo info) {
        params.themeInfo = info;
        return info;
    }

    public static Initializer setStyleInfo(PrivacyDialogParams params, Initializer styleInfo) {
        params.styleInfo = styleInfo;
        return styleInfo;
    }
}
