package com.renreto.app.view;

/**
 * 用于标识对象类型
 */
public interface ViewMarker {
}
