package app.data.util;

/**
 * Maps a resource together with a long value that callers take from
 * SessionHelper.getAccountId().
 */
public interface AccountIdFunction<T, R> {
    /**
     * The id is passed in, so the caller decides when it is read.
     */
    R apply(long accountId, T resource);
}
