/*
 * Closed set of page events: events without data are singleton objects, and events carrying a
 * time, URL or state are data classes compared by that value.
 */
package unnamed

public sealed class WebEvent: PageEvent {//页面事件
    public object Paused: WebEvent()//页面暂停
    public object Resumed: WebEvent()//页面恢复
    public object Finished: WebEvent()//页面加载完成
    public object Failed: WebEvent()//页面加载失败
    public object Loading: WebEvent()//页面加载中
    public data class Ready(val time: Long): WebEvent()//页面准备好
    public data class Start(val url: String): WebEvent()//开始加载
    public object Idle: WebEvent()
    public data class Destroy(val url: String): WebEvent()//页面被销毁
    public data class RunJsFinish(val state: Int): WebEvent()//调用js方法，某段执行结束
}
