/*
 * Wraps a result for the UI in one of four states (success, failed, none or loading), with
 * optional data, a message, a failure reason and a failure message. Factory methods build each
 * state. The predicates read type together with failedReason to classify failures such as network
 * errors. copyWithoutData carries a state over to another data type.
 */
package app.repository;

import android.text.TextUtils;

import com.kk.android.thermometer.R;

/**
 * 表示资源状态的泛型类，一般表示数据
 */
public class Resource<T>
{
    /**
     * Every instance has exactly one of these four types. failedReason holds a string resource ID
     * (compared against R.string values), and 0 means no reason.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_NONE = 2;
    public static final int TYPE_LOADING = 3;

    public final int type;

    public final String message;

    public final T data;

    public final int failedReason;

    /**
     * Set by failedWithMessage; hasFailedMessage treats both null and empty text as absent.
     */
    public final CharSequence failedMessage;

    /**
     * Nothing is validated here. A type outside the four constants makes isSuccess, isFailed,
     * isNone and isLoading all false.
     */
    public Resource(int type, String message, T data, int failedReason, CharSequence failedMessage)
    {
        this.type = type;
        this.message = message;
        this.data = data;
        this.failedReason = failedReason;
        this.failedMessage = failedMessage;
    }

    public Resource(int type, T data, int failedReason, CharSequence failedMessage)
    {
        this(type, null, data, failedReason, failedMessage);
    }

    public static <T> Resource<T> success(T data)
    {
        // A success carries only data: the reason is 0 and there is no failure message.
        return new Resource<>(TYPE_SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> failedWithReason(int reason)
    {
        return new Resource<>(TYPE_FAILED, null, reason, null);
    }

    /**
     * Unlike the other failure factories, this one fills message rather than failedMessage.
     * hasFailedMessage therefore stays false, and hasFailedReasonOnly is true for a nonzero
     * reason.
     */
    public static <T> Resource<T> failedWithMessageAndReason(String message, int reason)
    {
        return new Resource<>(TYPE_FAILED, message, null, reason, null);
    }

    public static <T> Resource<T> failedWithMessage(CharSequence message)
    {
        // The reason is 0 here, so reason-based checks such as isNetworkError return false for
        // this result.
        return new Resource<>(TYPE_FAILED, null, 0, message);
    }

    public static <T> Resource<T> none()
    {
        return new Resource<>(TYPE_NONE, null, 0, null);
    }

    public static <T> Resource<T> loading()
    {
        return new Resource<>(TYPE_LOADING, null, 0, null);
    }


    @Override
    public String toString()
    {
        return "CResult{" +
                "resultType=" + type +
                ", resultMsg='" + message + '\'' +
                ", resultData=" + data +
                ", failedReason=" + failedReason +
                ", failedMessage=" + failedMessage +
                '}';
    }

    public T getData()
    {
        return data;
    }

    public int getFailedReason()
    {
        return failedReason;
    }

    public CharSequence getFailedMessage()
    {
        return failedMessage;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess()
    {
        return type == TYPE_SUCCESS;
    }

    /**
     * 是否失败
     */
    public boolean isFailed()
    {
        return type == TYPE_FAILED;
    }

    /**
     * 是否没有结果
     */
    public boolean isNone()
    {
        return type == TYPE_NONE;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading()
    {
        return type == TYPE_LOADING;
    }

    /**
     * 是否网络错误（通过失败原因来判断）
     */
    public boolean isNetworkError()
    {
        // Only a failed result can count as a network error; a non-failed result holding the
        // timeout reason still returns false.
        if (isFailed())
        {
            return failedReason == R.string.tip_network_timeout || failedReason == R.string.tip_network_disconnected;
        }
        return false;
    }

    /**
     * 验证码次数超出限制
     */
    public boolean isVerifyCodeLimitReached()
    {
        return isFailed() && failedReason == R.string.user_tip_verify_code_reach_threshold;
    }

    /**
     * 账号已经注册
     */
    public boolean isAccountRegistered()
    {
        return isFailed() && failedReason == R.string.user_tip_account_registered;
    }

    /**
     * 账号不存在
     */
    public boolean isAccountNotExist()
    {
        return isFailed() && failedReason == R.string.user_tip_account_not_exist;
    }

    /**
     * 账号被删除
     */
    public boolean isAccountDeleted()
    {
        return isFailed() && failedReason == R.string.user_tip_account_been_deleted;
    }

    /**
     * 是否包含错误信息
     */
    public boolean hasFailedMessage()
    {
        return !TextUtils.isEmpty(failedMessage);
    }

    /**
     * 是否只有失败原因
     */
    public boolean hasFailedReasonOnly()
    {
        // Example: failedWithReason(R.string.tip_network_timeout) gives true, while
        // failedWithMessage("x") and failedWithReason(0) both give false.
        return !hasFailedMessage() && failedReason != 0;
    }

    /**
     * 将数据类型转换为其他类型，其他数据丢失
     */
    public static <T, R> Resource<R> copyWithoutData(Resource<T> original)
    {
        // Keeps type, message, reason and failure message and drops data. For example, a failed
        // Resource<String> becomes a failed Resource<Integer> with the same reason, and a success
        // becomes a success with null data.
        return new Resource<>(original.type, original.message, null, original.failedReason, original.failedMessage);
    }
}
