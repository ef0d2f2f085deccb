/*
 * Returns the API base URL, which the app.host system property overrides when set.
 */
package cn.brimetec.chat.kit.utils;

public class ReleaseServesHost {
    public static String getHost() {
        String API_HTTP = "https://api.example/";
        return System.getProperty("app.host", API_HTTP);
    }
}
