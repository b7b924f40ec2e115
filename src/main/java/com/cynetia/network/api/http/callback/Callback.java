package com.cynetia.network.api.http.callback;

import com.cynetia.network.api.http.response.Response;

public interface Callback {
    void onSuccess(Response response);

    void onFailure(Response response, Exception e);
}
