/*
 * Every request goes through parse, which unwraps the common reply envelope into the typed data.
 * The state call uses HttpUtil.getAsyn directly with the URL from UrlConstant, while the spin and
 * chest calls go through HttpManager.
 */
package com.melnovio.wifi.views.turntable;

import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.bean.TurntableAwardBean;
import com.melnovio.wifi.bean.TurntableExtraAwardBean;
import com.melnovio.wifi.bean.TurntableInfoBean;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.HttpUtil;

/**
 * The wheel's requests: its state (GET turntable), a spin (POST turntableAward) and a chest
 * (POST extraAward). Code "200" hands on the data; any other reply hands on the server's message.
 */
public class TurntableModel {

    public void getTurntableInfo(IResponseDataListener<TurntableInfoBean> l) {
        HttpUtil.getAsyn(UrlConstant.getTurntableInfo(), parse(TurntableInfoBean.class, l));
    }

    public void getTurntableAward(IResponseDataListener<TurntableAwardBean> l) {
        HttpManager.getTurntableAward(parse(TurntableAwardBean.class, l));
    }

    /** index: the chest, 1 to 4. */
    public void getTurntableExtraAward(int index, IResponseDataListener<TurntableExtraAwardBean> l) {
        HttpManager.getTurntableExtraAward(index, parse(TurntableExtraAwardBean.class, l));
    }

    /**
     * Example: a reply with code "200" calls onSuccess with its data, and code "500" calls onFail
     * with its message. A reply for which fromJson gives null calls onFail with an empty text.
     * Transport failures pass their message through unchanged.
     */
    private static <T> IResponseListener parse(final Class<T> cls, final IResponseDataListener<T> l) {
        return new IResponseListener() {
            @Override
            public void onSuccess(String json) {
                CommonResponse<T> response = CommonResponse.fromJson(json, cls);
                // The code is compared as text, so only the exact string "200" counts as success.
                if (response != null && "200".equals(response.getCode())) {
                    l.onSuccess(response.getData());
                } else {
                    l.onFail(response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                l.onFail(msg);
            }
        };
    }
}
