package com.zalteno.cafe.ba.model;

/**
 * A reader's comment. device is 1 desktop, 2 android, 3 apple or 4 cellphone.
 */
public class Comment {

    private String date;
    private String name;
    private String text;
    private int device;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getDevice() {
        return device;
    }
}
