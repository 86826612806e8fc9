/*
 * Enumerates UP, DOWN and NORMAL; it is package-private, so only this package can use it.
 */
package com.renreto.app.view;

/**
 * 指定弹簧的状态
 */
enum ReboundState {
    UP, DOWN, NORMAL
}
