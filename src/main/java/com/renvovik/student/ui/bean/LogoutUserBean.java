package com.renvovik.student.ui.bean;

/**
 * A reason offered for deleting the account; flag marks the chosen one.
 */
public class LogoutUserBean {

    private String logoutName;
    private boolean flag;

    public String getLogoutName() {
        return logoutName;
    }

    public void setLogoutName(String logoutName) {
        this.logoutName = logoutName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
