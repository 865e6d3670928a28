package com.joke.sdk;

import android.os.Bundle;

/**
 * 八门SDK替身（stand-in）：登录回调，b 中 "com.joke.sdk.code" 为登录 code
 *
 */
public interface BMLoginCallbackListener {

    void onLoginSuccess(Bundle b);
}
