package com.app.kalyanimotors.bean;

/**
 * A server reply: its status, and the error text when it is not "success".
 */
public class ForgotPassWord {
    private String status;
    private String errors;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }
}
