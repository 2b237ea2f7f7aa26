/*
 * Data holder for one report row: id, title, colour code, time, read flag and file path, all
 * exposed through getters.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 报告列表项；fileUrl为报告文件在文件服务器上的路径，isRead为0表示未读
 */
public class ReportEntity extends HttpResultBean<ReportEntity> {
    private int id;
    private String title;
    private String colorCode;
    private String time;
    /**
     * Boxed Integer, so a missing flag is null and must be checked before unboxing.
     */
    private Integer isRead;
    private String fileUrl;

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

    public String getFileUrl() {
        return fileUrl;
    }
}
