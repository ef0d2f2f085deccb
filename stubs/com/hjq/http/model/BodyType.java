// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): how POST/PATCH parameters are encoded.
package com.hjq.http.model;

public enum BodyType {
    JSON
}
