// Stands in for the app's backend (which can't be had here) and for Qiniu's upload host: upload
// tokens, and the uploaded files kept in memory under their keys and served from there.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET qiniu/token (signed in) -> {"token"}; POST qiniu/upload multipart {token, key, file} -> {"key","hash"};
 * GET media/{key} -> the file's bytes.
 */
final class UploadHandler {

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");

    private final Set<String> tokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();

    void register(BackendServer server) {
        server.route("GET", "qiniu/token", call -> {
            call.user();
            String token = "up-" + UUID.randomUUID();
            tokens.add(token);
            return Json.of("token", token);
        });
        server.route("POST", "qiniu/upload", this::upload);
        server.route("GET", "media/*", this::file);
    }

    byte[] get(String key) {
        return files.get(key);
    }

    /** Answers as the upload host does: plain JSON, an error status and {"error"} on failure. */
    private Object upload(Call call) {
        Map<String, byte[]> form = multipart(call.body, call.contentType);
        String token = text(form.get("token"));
        byte[] file = form.get("file");
        if (!tokens.contains(token)) {
            return new Json.Plain(401, Json.of("error", "invalid upload token"));
        }
        if (file == null) {
            return new Json.Plain(400, Json.of("error", "file is missing"));
        }
        String hash = hash(file);
        String key = form.containsKey("key") ? text(form.get("key")) : hash;
        files.put(key, file);
        return new Json.Plain(200, Json.of("key", key, "hash", hash));
    }

    /** The file uploaded under the key, else the art kept beside the stand-in (the adverts'), else 404. */
    private Object file(Call call) {
        byte[] file = files.get(call.rest);
        if (file == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream(call.rest)) {
                file = in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return file != null ? file : new Json.Plain(404, Json.of("error", "no such file"));
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd).replace("\r\n", ";"));
            if (name.find()) {
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
