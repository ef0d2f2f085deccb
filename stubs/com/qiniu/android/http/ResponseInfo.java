// Stand-in for the Qiniu Android SDK (not usable as served): http.ResponseInfo.
package com.qiniu.android.http;

/** Outcome of one upload: the HTTP status, or a negative code when no answer came. */
public final class ResponseInfo {

    /** The request got no HTTP answer (no connection, timeout). */
    public static final int NETWORK_ERROR = -1;
    /** The local file could not be read. */
    public static final int INVALID_FILE = -3;

    public final int statusCode;
    public final String error;
    public final String url;

    public ResponseInfo(int statusCode, String error, String url) {
        this.statusCode = statusCode;
        this.error = error;
        this.url = url;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + ", url=" + url + "}";
    }
}
