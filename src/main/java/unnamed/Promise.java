package unnamed;

import java.util.concurrent.Future;

public interface Promise<T> extends Cancelable, Future<T> {

    /**
     * @param callback 用户提供的改变器
     * @param <R>      提供更改后的结果类型
     * @return 返回一个新的Promise
     */
    <R> Promise<R> thenConvert(ThrowingFunction<R, T> callback);

    /*设置callback*/
    void setCallback(CompletionCallback<T> callback);

}
