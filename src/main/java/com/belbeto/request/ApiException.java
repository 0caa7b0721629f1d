/*
 * Checked exception that holds an integer code and its own copy of the message; getErrorMessage
 * returns that copy, which stays empty for the no-argument and cause-only constructors.
 */
package com.belbeto.request;

public class ApiException extends Exception {

    public ApiException() {
    }

    private int code = 0;
    private String message = "";


    public ApiException(int code,String message,Throwable throwable){
        super(message,throwable);
        this.code = code;
        this.message = message;
    }

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public String getErrorMessage() {
        return message;
    }
}
