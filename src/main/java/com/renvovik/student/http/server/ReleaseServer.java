package com.renvovik.student.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

/**
 * 线上环境服务器配置
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        // The system property app.host, when set, points the app at another server (the stand-in).
        return System.getProperty("app.host", "https://app-server.example/");
    }

    @Override
    public String getPath() {
        // Ends with a slash, so request paths such as v2/bill join without one.
        return "student/api/";
    }
}
