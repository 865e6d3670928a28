/*
 * Describes a failed or cancelled payment for PlatformListener.onPayFailed. The constructor is
 * private, so only the two factories create instances: fromMessage gives PAY_FAILED with the
 * platform's text, and payCancelled gives PAY_CANCELLED with a fixed message. toString supplies
 * the text printed in logs.
 */
package com.s.plugin.platform.model;

/**
 * 平台错误
 * 由 fromMessage 与 payCancelled 构建，code 区分失败与取消
 *
 */
public final class PlatformErrors {

    /**
     * 支付失败
     */
    public static final int PAY_FAILED = 1;
    /**
     * 支付取消
     */
    public static final int PAY_CANCELLED = 2;

    public final int code;
    public final String message;

    private PlatformErrors(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 平台SDK返回的失败信息
     */
    public static PlatformErrors fromMessage(String message) {
        return new PlatformErrors(PAY_FAILED, message);
    }

    /**
     * 用户取消支付
     */
    public static PlatformErrors payCancelled() {
        return new PlatformErrors(PAY_CANCELLED, "支付已取消");
    }

    @Override
    public String toString() {
        return "PlatformErrors{code=" + code + ", message=" + message + "}";
    }
}
