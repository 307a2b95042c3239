/*
 * One isValid boolean, false unless a parser sets it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * token 校验结果
 */
public class CheckTokenResult {
    private boolean isValid;

    public boolean isIsValid() {
        return isValid;
    }
}
