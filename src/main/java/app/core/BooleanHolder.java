/*
 * Mutable serializable box for one public boolean, letting callers share and change a flag through
 * a reference.
 */
package app.core;

import java.io.Serializable;

/**
 * 布尔值持有者类
 * 功能：包装布尔值以满足序列化需求
 */
public final class BooleanHolder implements Serializable {
    // 布尔值字段
    public boolean value;

    /**
     * 返回布尔值的字符串表示
     * 
     * @return 布尔值的字符串表示
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
