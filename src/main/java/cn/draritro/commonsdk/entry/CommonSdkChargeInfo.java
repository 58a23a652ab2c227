/*
 * A mutable Serializable charge record. Being Serializable lets the adapters carry it in an Intent
 * extra: "info" for MoMoActivity and "payInfo" for YouZiSDKActivity.
 */
package cn.draritro.commonsdk.entry;

import java.io.Serializable;

/**
 * One charge: the game fills the product, amount (in fen) and server; the SDK adds the order id and
 * the call-back info fetched from the server.
 */
public class CommonSdkChargeInfo implements Serializable {
    private String productId;
    private String productName;
    /**
     * In fen: GameActivity's 600 is 6 yuan, and BaseChannelSdk.pay hands it to ChannelPlatform
     * unchanged.
     */
    private int amount;
    private int rate;
    private String serverId;
    /**
     * Null until set. BaseChannelSdk.pay reads it and callBackInfo, so both must be filled before
     * pay.
     */
    private String orderId;
    private String callBackInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }
}
