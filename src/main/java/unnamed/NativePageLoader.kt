/*
 * Opens the native download page through the current page context with the load type and callback
 * object, and does nothing on any failure.
 */
package unnamed

import com.valdevia.ajx3.upgrade.NativeDownLoadPage

/**
 * 打开页面
 */
public fun loadNativePage(loadType: Int, bundle: Any?) {
    try {
        val pageKit = PageUtil.getPageContext() ?: return
        val args = PageBundle()
        args.putInt("only_load_no_down", loadType)
        args.putObject("call_back_info", bundle)
        pageKit.startPage(NativeDownLoadPage::class.java, args)
    } catch (ignored: Throwable) {
    }
}
