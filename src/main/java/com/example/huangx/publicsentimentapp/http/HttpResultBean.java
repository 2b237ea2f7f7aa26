/*
 * Generic response envelope: a status code and message, plus either a single payload of type T or
 * a list of T with paging data. Entities extend it with themselves as T, so each one also carries
 * the envelope fields.
 */
package com.example.huangx.publicsentimentapp.http;

import java.util.List;

/**
 * 接口返回的数据：code为0表示成功；data为单个对象，datas为分页列表，page为分页信息
 */
public class HttpResultBean<T> {
    private int code;
    private String message;
    private T data;
    private List<T> datas;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public List<T> getDatas() {
        return datas;
    }

    public PageBean getPage() {
        return page;
    }

    @Override
    public String toString() {
        // The page field is left out of this text form.
        return "HttpResultBean{code=" + code + ", message='" + message + "', data=" + data + ", datas=" + datas + "}";
    }

    public static class PageBean {
        private int currPage;
        private int totalPage;

        public int getCurrPage() {
            return currPage;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
