package app.core;

/**
 * 布局绑定类的标记接口
 */
public interface LayoutBinding {

}
