/*
 * Plain holder for three membership values (user type, expiry date and expired-member type), with
 * a getter and setter for each and a toString that lists all three; nothing converts or checks
 * them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class VipInfo {
    private int userType;  //用户会员类型
    private long expireDate; //会员过期日期
    private int expireVipUser; //过期会员类型

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getExpireVipUser() {
        return expireVipUser;
    }

    public void setExpireVipUser(int expireVipUser) {
        this.expireVipUser = expireVipUser;
    }

    @Override
    public String toString() {
        return "VipInfo{" +
                "userType=" + userType +
                ", expireDate=" + expireDate +
                ", expireVipUser=" + expireVipUser +
                '}';
    }
}
