/*
 * Turns a drag distance into a damped offset from a base position.
 */
package com.renreto.app.view;

/**
 * 用于计算在达到阈值上下来出现的阻尼式滚动效果
 */
public class DampDistanceCalculator{

    final HDDampView view;

    /**
     * 开始计算阻尼滚动的位置
     */
    private int startPosition;

    /**
     * 基础位置
     */
    private int baseOffset;

    public DampDistanceCalculator(HDDampView view, int startPosition, int baseOffset, int distance, int speed) {
        this.view = view;
        this.startPosition = startPosition;
        this.baseOffset = baseOffset;
    }

    /**
     * Adds distance divided by 2.5 to baseOffset and truncates toward zero: with baseOffset 100, a
     * distance of 50 gives 120, and -7 gives 97.2, which becomes 97.
     */
    public int computeOffset(float distance){
        return (int) (baseOffset + distance / 2.5f);
    }


}
