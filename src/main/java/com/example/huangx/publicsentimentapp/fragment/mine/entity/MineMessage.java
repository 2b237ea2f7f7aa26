/*
 * Data holder for one pushed-message or collection row. It exposes its fields through getters only
 * and also carries the response envelope fields of HttpResultBean.
 */
package com.example.huangx.publicsentimentapp.fragment.mine.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 推送给我的信息和我的收藏列表项；pushMessage为推送时附带的信息，isRead为0表示未读
 */
public class MineMessage extends HttpResultBean<MineMessage> {
    private int id;
    private String title;
    private String colorCode;
    private String fileUrl;
    private String pushMessage;
    private String content;
    /**
     * Boxed Integer, so an absent value is null and must be checked before unboxing.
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

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public String getContent() {
        return content;
    }

    public Integer getIsRead() {
        return isRead;
    }
}
