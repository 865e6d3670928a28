/*
 * Holds the product name and yuan price that PlatformBase.doPay parses from the game's payment
 * map.
 */
package com.s.plugin.platform.model;

/**
 * 商品信息
 *
 */
public final class ProductInfo {

    public final String productName;
    /**
     * 价格，以元为单位，如 6.5
     */
    public final double price;

    public ProductInfo(String productName, double price) {
        this.productName = productName;
        this.price = price;
    }
}
