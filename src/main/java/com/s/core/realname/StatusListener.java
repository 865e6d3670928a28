package com.s.core.realname;

/**
 *
 * 实名认证状态监听
 *
 */
public interface StatusListener {

    /**
     * 实名认证状态回调
     * @param status  服务端返回的实名认证状态
     */
    void onStatus(String status);

}
