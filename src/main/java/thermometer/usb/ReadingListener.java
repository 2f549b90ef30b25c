package thermometer.usb;

/**
 * 体温仪结果监听器
 */
public interface ReadingListener {
    /**
     * 收到测量结果或事件时的回调
     * @param reading 返回的数据
     */
    void onReading(Reading reading);
}
