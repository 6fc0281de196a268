// Stand-in for Umeng push (not served here): the registration result.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
    void onFailure(String error, String detail);
}
