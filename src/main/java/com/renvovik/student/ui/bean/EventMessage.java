package com.renvovik.student.ui.bean;

/**
 * An EventBus message between the order screens: code -1 asks the order hall to reload, -2 tells
 * that an order was cancelled.
 */
public class EventMessage {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
