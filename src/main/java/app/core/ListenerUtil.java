package app.core;

/**
 * 组件替换工具类
 */
public final class ListenerUtil {

    /**
     * 替换组件
     * 功能：新旧组件不同时，获取新组件并释放旧组件
     * 
     * @param oldListener 旧的组件
     * @param newListener 新的组件
     */
    public static void replaceListener(PlayerComponent oldListener,
            PlayerComponent newListener) {
        // 如果新旧组件相同，无需处理
        if (oldListener == newListener) {
            // Identical references, including two nulls, return here, so an object is never
            // acquired and released by its own swap.
            return;
        }

        // 获取新组件（如果存在）
        if (newListener != null) {
            // The new component is acquired before the old one is released.
            newListener.acquire(null);
        }

        // 释放旧组件（如果存在）
        if (oldListener != null) {
            oldListener.release(null);
        }
    }
}
