package com.s.core.plugin.share;

import com.s.core.log.Logger;
import com.s.core.plugin.BasePlugin;

import java.util.Arrays;
import java.util.Map;

/**
 * 分享插件接口
 * 详情请查阅各实现类
 *
 */
@SuppressWarnings("ALL")
public abstract class SharePlugin extends BasePlugin {

    @Override
    public int getTag() {
        // Must stay 1 to match the tag table that findByTag documents.
        return 1;
    }

    /**
     * 分享操作
     *
     * @param contents 分享内容
     */
    public void doShare(Map<String, Object> contents) {
        // A null contents map throws in the log line, so an override calling super must not pass
        // null.
        Logger.d(getClass().getName() + "->doShare contents:" + contents.toString());
    }

    /**
     * 自定义分享操作
     * 分享到指定的渠道
     *
     * @param contents 分享内容
     * @param toSocial 指定的渠道
     */
    public void doShare(Map<String, Object> contents, int toSocial) {
        Logger.d(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocial:" + toSocial);
    }

    /**
     * 自定义分享操作
     * 由用户在指定的渠道列表中选择
     *
     * @param contents  分享内容
     * @param toSocials 指定的渠道列表
     */
    public void doShare(Map<String, Object> contents, int[] toSocials) {
        Logger.d(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocials:" + Arrays.toString(toSocials));
    }
}
