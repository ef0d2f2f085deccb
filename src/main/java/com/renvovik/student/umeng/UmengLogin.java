package com.renvovik.student.umeng;

/**
 * Third-party sign-in: the data a platform returns and the listener that receives it.
 */
public final class UmengLogin {

    private UmengLogin() {
    }

    /** The signed-in user as the platform reports it. */
    public static final class LoginData {

        private final String mId;
        private final String mToken;
        private final String mName;
        private final String mSex;
        private final String mAvatar;

        public LoginData(String id, String token, String name, String sex, String avatar) {
            mId = id;
            mToken = token;
            mName = name;
            mSex = sex;
            mAvatar = avatar;
        }

        /** The user's id on the platform (WeChat: openid). */
        public String getId() {
            return mId;
        }

        public String getToken() {
            return mToken;
        }

        public String getName() {
            return mName;
        }

        public String getSex() {
            return mSex;
        }

        public String getAvatar() {
            return mAvatar;
        }
    }

    public interface OnLoginListener {

        void onSucceed(Platform platform, LoginData data);

        default void onError(Platform platform, Throwable t) {
        }

        default void onCancel(Platform platform) {
        }
    }
}
