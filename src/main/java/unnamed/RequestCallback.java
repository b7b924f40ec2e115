/*
 * Result callback: failure carrying an ErrorInfo, or plain success.
 */
package unnamed;

public interface RequestCallback {
    
    //遇到错误时，返回错误信息
    void onFailure(ErrorInfo errorInfo);

    //成功时callback
    void onSuccess();
}
