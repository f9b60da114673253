package com.norlavan.common.painter;

/**
 * 表示每个格子
 */
public class Point {
    public int x;          //每个格子的横坐标
    public int y;          //每个格子的纵坐标
    public int radius;      //格子的大小
    /**
     * Painter's switches act only on 1 to 3; any other value draws nothing.
     */
    public int state;      //每个格子的状态：1 默认，2 选中，3 错误
    public int order;    //每次画格子的顺序
}
