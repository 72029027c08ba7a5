/*
 * Event carrying a message string plus height and weight as text and target and shape as ints. The
 * others are set through setters after construction, and unset ints stay 0.
 */
package com.miritor.nutriliteau.eventbus;

/**
 * 训练数据修改后的事件
 */
public class TrainData {
    private String mMsg;
    private String height;
    private String weight;
    private int target;
    private int shape;
    public TrainData(String msg) {
        this.mMsg = msg;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public void setTarget(int target) {
        this.target = target;
    }
    public void setShape(int shape) {
        this.shape = shape;
    }
}
