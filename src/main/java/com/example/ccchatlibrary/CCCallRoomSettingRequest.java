/*
 * Sends a GET request as soon as it is constructed and forwards the outcome to the supplied
 * callback. On success the response object is passed through unchanged; on failure the code and
 * message are passed on. onParserBody returns the body as is, and onHandleCode always returns
 * false without acting on the code.
 */
package com.example.ccchatlibrary;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.Map;

import org.json.JSONObject;

public class CCCallRoomSettingRequest extends CCBaseRequest implements RequestListener {

    public CCCallRoomSettingRequest(String url, Map map, CCRequestCallback callBack) {
        super(callBack);
        // callBack is handed to the base constructor before the request starts. Passing this as
        // listener routes results to onRequestSuccess and onRequestFailed.
        onGet(url, map, this);
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object o) {

        return false;
    }

    @Override
    public JSONObject onParserBody(JSONObject body) {
        return body;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object o) {
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String errorMessage) {
        callback.onFailure(code,errorMessage);
    }
}
