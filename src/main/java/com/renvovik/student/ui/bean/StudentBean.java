package com.renvovik.student.ui.bean;

import android.graphics.Bitmap;

/**
 * One cell of an icon grid (the me tab's shortcuts, the messages tab's notification lists): its
 * name, icon and the red count shown on it.
 */
public class StudentBean {

    private String name;
    private Bitmap icon;
    private int redNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getRedNumber() {
        return redNumber;
    }

    public void setRedNumber(Integer redNumber) {
        this.redNumber = redNumber == null ? 0 : redNumber;
    }
}
