// Stands in for the app's backend (which can't be had here): the accounts, session tokens and SMS codes.
package backend;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Users by id, the session tokens that name them, and the SMS codes "sent" to phones. */
public final class Users {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** phone -> {code, expiry millis}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private int nextId = 10001;

    public User create(String phone, String password) {
        User user = new User(nextId++);
        user.phone = phone;
        user.password = password == null ? "" : password;
        users.put(user.id, user);
        return user;
    }

    public User byId(int id) {
        return users.get(id);
    }

    /** Every user, in the order they were created. */
    public Collection<User> all() {
        return users.values();
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User byOpenId(String openId) {
        for (User u : users.values()) {
            if (openId != null && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    /** A new session token for the user. */
    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** "Sends" a fresh 6-digit code to the phone, replacing an earlier one. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** True (and the code is used up) when it is the phone's current, unexpired code. */
    public boolean useCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return false;
        }
        sent[1] = "0";
        return true;
    }

    /** The last code sent to the phone, used or not; null when none was sent. */
    public String lastCode(String phone) {
        String[] sent = codes.get(phone);
        return sent == null ? null : sent[0];
    }
}
