/*
 * Mutable bean for one payment order, read and written through plain getters and setters. The game
 * fills the order, amount and product fields. Later steps fill the gateway fields (corpId, appId,
 * appChannel, outTradeNo, prePayInfo) and the wallet fields (serialNumber to sig). The class does
 * no validation and derives nothing, so any check on amounts or codes is left to its callers.
 * Every field starts at its Java default except attach, which starts as an empty string.
 */
package com.lordalia.paylib;

/**
 * 一笔支付的订单信息：游戏下单时填写，经 StvPayEvent 以 JSON 传入，
 * 支付库在下单、拉起支付和查询结果时读取。
 */
public class StvPayInfo {
    private String orderId;          // 游戏(CP)订单号
    private String goodsId;          // 商品编码
    private int goodsType;           // 商品类型
    /**
     * All three amounts are doubles in yuan. This class sets each one separately and never
     * computes one amount from the others.
     */
    private double totalFee;         // 总价，单位元
    private double cashFee;          // 实际支付，单位元
    private double discountFee;      // 优惠金额，单位元
    private String detail;           // 商品名称
    private String body;             // 商品描述
    /**
     * Because of the empty-string default, getAttach returns "" rather than null until setAttach
     * is called; setAttach(null) still stores null.
     */
    private String attach = "";      // 透传参数，游戏未给时为空串
    private String cpName;           // 厂商名称
    private String notifyUrl;        // 支付结果通知地址
    private String tvOrPhone;        // "TV" 或 "Phone"
    /**
     * The code is stored as a plain int, and any value outside 0 to 2 is kept as given.
     */
    private int payType;             // 0 小Y支付，1 旧版三方支付，2 渠道支付

    // 优惠信息
    private String mainType;
    private String mainId;
    private String couponPayType;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean rebate;
    private String yCoinFlag;
    private String rCoinFlag;
    /**
     * This is the only field typed as PayType. Null here means no method has been chosen yet.
     */
    private PayType currentPayType;  // 已指定的支付方式，为空时由用户选择

    // 支付网关参数
    private String corpId;
    private String appId;
    private String appChannel;
    private String outTradeNo;
    private String sign;
    private String prePayInfo;       // 支付宝订单串

    // QQ钱包参数
    private String serialNumber;
    private String tokenId;
    private String pubAcc;
    private String nonce;
    /**
     * A long with no unit defined by this class; it stays 0 until it is set.
     */
    private long timeStamp;
    private String bargainorId;
    private String sig;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    public boolean isRebate() {
        return rebate;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public PayType getCurrentPayType() {
        return currentPayType;
    }

    public void setCurrentPayType(PayType currentPayType) {
        this.currentPayType = currentPayType;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSign() {
        return sign;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    /**
     * Lists the order, discount and gateway identifiers. It leaves out sign, prePayInfo and every
     * wallet field from serialNumber to sig, so logging this string does not print them. Null
     * fields appear as the text null.
     */
    @Override
    public String toString() {
        return "StvPayInfo{orderId=" + orderId + ", goodsId=" + goodsId + ", goodsType=" + goodsType
                + ", totalFee=" + totalFee + ", cashFee=" + cashFee + ", discountFee=" + discountFee
                + ", detail=" + detail + ", body=" + body + ", attach=" + attach + ", cpName=" + cpName
                + ", notifyUrl=" + notifyUrl + ", tvOrPhone=" + tvOrPhone + ", payType=" + payType
                + ", mainType=" + mainType + ", mainId=" + mainId + ", couponPayType=" + couponPayType
                + ", rebate=" + rebate + ", yCoinFlag=" + yCoinFlag + ", rCoinFlag=" + rCoinFlag
                + ", currentPayType=" + currentPayType + ", corpId=" + corpId + ", appId=" + appId
                + ", appChannel=" + appChannel + ", outTradeNo=" + outTradeNo + "}";
    }
}
