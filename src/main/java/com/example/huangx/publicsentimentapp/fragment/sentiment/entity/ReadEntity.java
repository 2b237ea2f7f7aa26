/*
 * Entity for one reader in a read-by list; it holds just a name beside the envelope fields
 * inherited from HttpResultBean.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 已阅人员：name为阅读人姓名
 */
public class ReadEntity extends HttpResultBean<ReadEntity> {
    private String name;

    public String getName() {
        return name;
    }
}
