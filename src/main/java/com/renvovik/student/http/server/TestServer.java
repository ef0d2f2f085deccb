/*
 * Keeps ReleaseServer's type and path but overrides the host with a fixed value, so the app.host
 * property read by the parent has no effect here.
 */
package com.renvovik.student.http.server;

import com.hjq.http.model.BodyType;

public class TestServer extends ReleaseServer {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return "https://app-server.example/";
    }

    @Override
    public String getPath() {
        return "student/api/";
    }
}
