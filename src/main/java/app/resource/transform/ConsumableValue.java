/*
 * Hands out its value once; later consume calls return null, and so does a first call when the
 * value itself is null.
 */
package app.resource.transform;

/**
 * 防止保鲜数据多次回放的辅助类
 */
public class ConsumableValue<T> {
    public boolean consumed = false;
    public T value;

    public ConsumableValue(T value) {
        this.value = value;
    }

    public T consume() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }
}
