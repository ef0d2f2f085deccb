package com.renvovik.student.ui.bean;

import java.io.Serializable;

/**
 * The student verification on file (GET schoolAuth): status 0 under review, 1 passed, 2 refused
 * with the reason. Passed between screens as an extra.
 */
public class StudentAuthResultBean implements Serializable {

    private int status;
    private String reason;

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
