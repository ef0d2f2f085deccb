/*
 * Mirrors the whole answer rather than only its data part, so the success flag sits next to the
 * list of colleges. Each Data entry is a code and name pair.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * The colleges of a school ("school/college?schoolCode="), read as the whole answer.
 */
public class CollegeUserBean {
    /**
     * False until set, so a caller should check it before trusting data.
     */
    private boolean success;
    private List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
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
}
