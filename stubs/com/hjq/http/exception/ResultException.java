// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a request the server answered with a failure, carrying the parsed answer.
package com.hjq.http.exception;

public class ResultException extends Exception {

    private final Object mData;

    public ResultException(String message, Object data) {
        super(message);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
