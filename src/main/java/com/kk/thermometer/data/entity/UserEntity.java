/*
 * Holds a user's profile, read from and written to JSON: name, phone, email, gender, icon,
 * birthday and account id. Gender and birthday each have a special value that means not set,
 * checked by the isGender methods and isBirthdayUnset.
 */
package com.kk.thermometer.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 个人信息实体类型。
 */
public class UserEntity {

    public String userName;
    public String phoneNumber;
    public String email;
    /**
     * The JSON key is sex for both reading and writing; values follow UserGenderType, where 0
     * means unset, 1 male and 2 female.
     */
    @SerializedName("sex")
    public int gender;
    @SerializedName("accountIcon")
    public String userIcon;
    public long birthday;
    // 用户ID
    public long accountId;

    public long getAccountId() {
        return accountId;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Long.MIN_VALUE marks a missing birthday; a freshly created object has birthday 0, which does
     * not count as unset.
     */
    public boolean isBirthdayUnset() {
        return birthday == Long.MIN_VALUE;
    }

    public boolean isGenderFemale() {
        return gender == UserGenderType.TYPE_FEMALE;
    }

    /**
     * 性别为男性
     *
     * @return {@code true}男性
     */
    public boolean isGenderMale() {
        return gender == UserGenderType.TYPE_MALE;
    }

    /**
     * A freshly created object has gender 0, which equals TYPE_UNSET and so reads as unset.
     */
    public boolean isGenderUnset() {
        return gender == UserGenderType.TYPE_UNSET;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 设置性别。
     *
     * @param gender 性别，范围如下：
     * @see UserGenderType
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
