/*
 * Holds one certification int, with no setter or constructor, so it reads 0 unless a parser fills
 * the field.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * 实名认证状态：0 未认证，1、2 已认证
 */
public class CertificationState {
    private int certification;

    public int getCertification() {
        return certification;
    }

    @Override
    public String toString() {
        return "CertificationState{" +
                "certification=" + certification +
                '}';
    }
}
