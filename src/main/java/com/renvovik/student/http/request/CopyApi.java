/*
 * Declares a request type with no parameters whose getApi returns an empty path string.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

public  final  class  CopyApi   implements IRequestApi  {
    @Override
    public String getApi() {
        return "";
    }
}
