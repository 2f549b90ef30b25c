/*
 * Extends the login result with WeChat data: union id, user icon, nickname and bound phone number.
 * The superclass constructor first copies the token and flag fields from the same server result,
 * then this class copies the four WeChat fields. It is Parcelable so it can travel between Android
 * components. writeToParcel and CREATOR carry the five inherited fields first and the four WeChat
 * fields after them, in matching order.
 */
package com.kk.thermometer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kk.thermometer.data.server.result.WXLoginResult;

/**
 * 微信登录信息实体类型。
 */
public class WXLoginEntity extends LoginEntity implements Parcelable {

    public static final Creator<WXLoginEntity> CREATOR = new Creator<WXLoginEntity>() {
        @Override
        public WXLoginEntity createFromParcel(Parcel source) {
            // Uses the private no-argument constructor because every field is filled directly from
            // the parcel.
            WXLoginEntity wxLoginEntity = new WXLoginEntity();
            wxLoginEntity.accountId = source.readLong();
            wxLoginEntity.accessToken = source.readString();
            // Each boolean travels as one byte; any nonzero byte reads back as true, matching the
            // 1 or 0 that writeToParcel writes.
            wxLoginEntity.infoComplete = source.readByte() != 0;
            wxLoginEntity.agreeAgreement = source.readByte() != 0;
            wxLoginEntity.expiredTime = source.readLong();
            wxLoginEntity.unionId = source.readString();
            wxLoginEntity.userIcon = source.readString();
            wxLoginEntity.nickName = source.readString();
            wxLoginEntity.phoneNumber = source.readString();
            return wxLoginEntity;
        }

        @Override
        public WXLoginEntity[] newArray(int size) {
            return new WXLoginEntity[size];
        }
    };

    /**
     * Returns null for a null result rather than building an empty entity.
     */
    public static WXLoginEntity create(WXLoginResult wxLoginResult) {
        if (wxLoginResult == null) {
            return null;
        }

        return new WXLoginEntity(wxLoginResult);
    }

    public String unionId;
    public String userIcon;
    public String nickName;
    public String phoneNumber;

    private WXLoginEntity() {
    }

    public WXLoginEntity(WXLoginResult wxLoginResult) {
        // The WeChat result is passed up as a LoginResult, so the account id, token, flags and
        // expiry are copied from it exactly as in LoginEntity.
        super(wxLoginResult);

        this.unionId = wxLoginResult.getWxUnionId();
        this.userIcon = wxLoginResult.getWxUserIcon();
        this.nickName = wxLoginResult.getWxNickName();
        this.phoneNumber = wxLoginResult.getPhoneNumber();
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * 是否绑定了手机号
     *
     * @return {@code true}绑定了。
     */
    public boolean isBoundPhoneNumber() {
        // An empty string counts as not bound, the same as null.
        return !TextUtils.isEmpty(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Unlike the superclass toString, this one includes accountId and accessToken.
        return "WXLoginEntity{" +
                "unionId='" + unionId + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneNumber=" + phoneNumber +
                ", accountId=" + accountId +
                ", accessToken='" + accessToken + '\'' +
                ", infoComplete=" + infoComplete +
                ", agreeAgreement=" + agreeAgreement +
                ", expiredTime=" + expiredTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accountId);
        dest.writeString(this.accessToken);
        dest.writeByte(this.infoComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.agreeAgreement ? (byte) 1 : (byte) 0);
        dest.writeLong(this.expiredTime);
        dest.writeString(this.unionId);
        dest.writeString(this.userIcon);
        dest.writeString(this.nickName);
        dest.writeString(this.phoneNumber);
    }
}
