/*
 * Holds the parameters for one channel payment. The plugin fills the order, price, product, role
 * and server fields through setters, then hands the object to XYSDK.pay. In this build XYSDK.pay
 * reports failure without reading any field. Every value, price included, is a string, and a field
 * that is never set stays null.
 */
package com.lordalia.pay.virtual;

/**
 * 渠道支付参数
 */
public class PayParams {
    private String orderId;
    /**
     * Price is a plain string, so this class enforces no numeric format and no unit.
     */
    private String price;
    private String productId;
    private String productName;
    private String productDesc;
    private String extension;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
