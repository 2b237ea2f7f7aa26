/*
 * Detail payload for one item, with title, colour code, time and body content. It is exposed
 * through getters and inherits HttpResultBean's envelope fields.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 舆情消息、他山之石详情；content为html
 */
public class SentimentDetailsEntity extends HttpResultBean<SentimentDetailsEntity> {
    private String title;
    private String colorCode;
    private String time;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
