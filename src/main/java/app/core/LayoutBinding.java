package app.core;

import androidx.viewbinding.ViewBinding;

/**
 * 布局绑定类的标记接口
 */
public interface LayoutBinding extends ViewBinding {

}
