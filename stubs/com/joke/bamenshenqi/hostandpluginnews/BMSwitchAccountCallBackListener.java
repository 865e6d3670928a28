package com.joke.bamenshenqi.hostandpluginnews;

/**
 * 八门SDK替身（stand-in）：玩家在平台菜单中切换账号时的回调
 *
 */
public interface BMSwitchAccountCallBackListener {

    void onBmSwitchAccount(BMSwitchResultListener bmSwitchResultListener);
}
