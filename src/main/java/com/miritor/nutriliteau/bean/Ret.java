/*
 * Generic envelope for server replies. T is erased at runtime, so Gson can fill Data with the
 * right type only when given the full parameterized Type, such as the one BaseModel1 asks for
 * through getType.
 */
package com.miritor.nutriliteau.bean;

/**
 * 服务器统一返回格式 {"Ret": 200, "Message": "...", "Data": ...}
 */
public class Ret<T> {

    private int Ret;
    private String Message;
    private T Data;

    public int getRet() {
        return Ret;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }
}
