package app.push.listener;

import com.kk.thermometer.data.push.msg.BaseMessage;

/**
 * 推送消息处理器
 */
public interface MessageHandler<T> {
    /**
     * 判断消息是否需要当前处理器处理
     */
    boolean accepts(BaseMessage baseMessage, String rawMessage);

    /**
     * 处理消息
     */
    void handle(T message);

    /**
     * 类型转换，将 baseMessage 转换为具体的类型
     */
    Class<T> getMessageClass();
}
