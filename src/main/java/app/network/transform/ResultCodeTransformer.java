/*
 * Maps each server SResult to a Resource: code 0 becomes a success carrying its data, and any
 * other code becomes a failure. A static table maps known server codes to string resources.
 * Unknown codes fall back either to a formatted message containing the numeric code or to a string
 * resource the caller chooses.
 */
package app.network.transform;

import android.util.SparseIntArray;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.server.result.SResult;

import app.repository.Resource;
import app.context.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResultCodeTransformer<T> implements ObservableTransformer<SResult<T>, Resource<T>> {

    // server result code -> message shown to the user
    public static final SparseIntArray CODE_MESSAGES = new SparseIntArray();

    static {
        // In commonResultTransformer, codes 10012, 10013, 10020 and 20019 never reach this class,
        // because earlier transformers turn them into empty streams; those entries take effect
        // through resultMessageTransformer.
        CODE_MESSAGES.put(10012, R.string.common_tip_login_expired);
        CODE_MESSAGES.put(10013, R.string.common_tip_login_expired);
        CODE_MESSAGES.put(10015, R.string.common_tip_login_expired);
        CODE_MESSAGES.put(10020, R.string.user_tip_login_on_other_phone);
        CODE_MESSAGES.put(20002, R.string.user_tip_account_registered);
        CODE_MESSAGES.put(20003, R.string.user_tip_verify_overflow);
        CODE_MESSAGES.put(20004, R.string.user_tip_verify_bad);
        CODE_MESSAGES.put(20005, R.string.user_tip_verify_frequency);
        CODE_MESSAGES.put(20009, R.string.user_tip_verify_code_expired);
        CODE_MESSAGES.put(20019, R.string.user_tip_account_not_exist);
        CODE_MESSAGES.put(20020, R.string.user_tip_password_error);
        CODE_MESSAGES.put(20021, R.string.user_tip_username_exist);
        CODE_MESSAGES.put(20034, R.string.user_tip_account_been_deleted);
        CODE_MESSAGES.put(20043, R.string.user_tip_email_been_registered);
        CODE_MESSAGES.put(20054, R.string.user_tip_new_password_same_as_old_password);
        CODE_MESSAGES.put(20055, R.string.user_tip_account_info_not_completed);
    }

    /**
     * Fallback for codes missing from the table; the default, tip_request_failed, is used as a
     * format string that takes the code.
     */
    public final int fallbackMessageRes;

    public ResultCodeTransformer() {
        this(R.string.tip_request_failed);
    }

    public ResultCodeTransformer(int fallbackMessageRes) {
        this.fallbackMessageRes = fallbackMessageRes;
    }

    @Override
    public ObservableSource<Resource<T>> apply(Observable<SResult<T>> upstream) {
        return upstream.flatMap(new Function<SResult<T>, ObservableSource<? extends Resource<T>>>() {

            @Override
            public ObservableSource<? extends Resource<T>> apply(SResult<T> result) {
                Resource<T> resource;
                int code = result.getCode();
                if (code == 0) {
                    resource = Resource.success(result.getData());
                } else {
                    // SparseIntArray.get returns the given default, 0, for an absent key, and
                    // Android never assigns 0 as a resource id, so 0 marks an unknown code.
                    int errorMsgRes = CODE_MESSAGES.get(code, 0);
                    if (errorMsgRes == 0) {
                        if (fallbackMessageRes == R.string.tip_request_failed) {
                            // For example, an unknown code 30001 with the default fallback yields
                            // tip_request_failed formatted with 30001.
                            String errorMessage = AppContext.getContext().getString(R.string.tip_request_failed, code);
                            resource = Resource.failedWithMessage(errorMessage);
                        } else {
                            resource = Resource.failedWithReason(fallbackMessageRes);
                        }
                    } else {
                        // For a known code, the server's own msg is kept alongside the mapped
                        // resource id.
                        String errorMsg = result.getMsg();
                        resource = Resource.failedWithMessageAndReason(errorMsg, errorMsgRes);
                    }
                }
                // Exactly one Resource is emitted per SResult, so the stream's item count is
                // unchanged.
                return Observable.just(resource);
            }
        });
    }
}
