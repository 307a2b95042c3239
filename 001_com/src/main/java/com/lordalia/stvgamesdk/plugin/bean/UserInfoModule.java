/*
 * Holds a user's profile details. birthday is an int whose eight digits pack year, month and day,
 * with 0 meaning unset, while flag, school and qq are strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户的完善信息：flag "0" 表示成功；birthday 为 yyyyMMdd，0 表示未填
 */
public class UserInfoModule {
    private String flag;
    private String provinceCity;
    private int birthday;
    private String school;
    private String qq;

    public String getFlag() {
        return flag;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getSchool() {
        return school;
    }

    public String getQq() {
        return qq;
    }
}
