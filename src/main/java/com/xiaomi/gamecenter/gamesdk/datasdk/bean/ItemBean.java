package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** One item shown or clicked on a page (its id, name and position). */
public class ItemBean {
    private String id;
    private String name;
    private int pos;

    public ItemBean(String id, String name, int pos) {
        this.id = id;
        this.name = name;
        this.pos = pos;
    }
}
