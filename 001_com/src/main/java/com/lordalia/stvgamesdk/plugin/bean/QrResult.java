/*
 * Wraps the QR code address in a nested data object, so it is read as getData().getQrCodeUrl().
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 扫码同步的二维码
 */
public class QrResult {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String qrCodeUrl;

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
