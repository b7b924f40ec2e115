package unnamed;

import com.amap.network.api.http.exception.NetworkException;

/**
 * One network task of the navigation SDK: getData runs it and returns its answer.
 */
public abstract class BaseNetTask {
    public abstract Object getData() throws NetworkException;

    public abstract String getHttpUrl();

    public String getCsid() {
        return "";
    }

    public String getGsid() {
        return "";
    }
}
