package account.model;

/**
 * 维持访问会话状态信息。
 */
public class SessionState {
    /**
     * Only stored here; nothing in this class sets or reads it on its own.
     */
    private long    timestamp; // 时间戳
    private boolean active;    // 连接是否有效

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isActive() {
        return active;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
