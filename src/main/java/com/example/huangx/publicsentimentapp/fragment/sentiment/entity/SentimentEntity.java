/*
 * Data holder for one list row, with id, title, colour code, time and read flag, read through
 * getters only.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 舆情消息、他山之石列表项；isRead为0表示未读
 */
public class SentimentEntity extends HttpResultBean<SentimentEntity> {
    private int id;
    private String title;
    private String colorCode;
    private String time;
    /**
     * Boxed Integer, so a missing flag stays null and must be checked before unboxing.
     */
    private Integer isRead;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTime() {
        return time;
    }

    public Integer getIsRead() {
        return isRead;
    }
}
