package com.renvovik.student.ui.bean;

/**
 * A school in the school list: its code (sent when binding) and name.
 */
public class SchoolBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
