package com.joke.bamenshenqi.hostandpluginnews;

/**
 * 八门SDK替身（stand-in）：游戏告诉平台切换结果
 *
 */
public interface BMSwitchResultListener {

    void onSwitchSuccess();
}
