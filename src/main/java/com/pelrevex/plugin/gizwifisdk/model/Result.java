package com.pelrevex.plugin.gizwifisdk.model;

/**
 * What every JS call receives: whether it succeeded, a message or the name of the SDK event that
 * answered, and the data, if any. Its getters are what fastjson turns into the JSON sent to JS.
 */
public class Result<T> {

    /**
     * No setters, so fastjson writes only the getters: {"success":…,"msg":…,"data":…}. data is
     * null when the two-argument constructor is used.
     */
    private final boolean success;
    private final String msg;
    private final T data;

    public Result(boolean success, String msg) {
        this(success, msg, null);
    }

    public Result(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
