/*
 * Holds the server base address, the version-check address and the relative API paths that network
 * code uses. The relative paths start with "/" and carry no host, so callers join them onto
 * BASEURL. VERSION_URL and PDF_URL are full addresses instead. PDF_URL ends in "_xdoc=" and takes
 * the document address appended as its value.
 */
package com.example.huangx.publicsentimentapp.utils;

/**
 * 常量类
 */

public class Constant {
    /**
     * Has no trailing slash, so BASEURL + LOGIN puts exactly one slash between the host and the
     * path.
     */
    public static final String BASEURL = "http://api.example:9004";

    //版本更新接口地址
    public static final String VERSION_URL = "http://update.example/appserives/Services.aspx";

    //登录
    public static final String LOGIN = "/app/login";

    //部门集合
    public static final String DEPARTMENT_USER = "/app/report/departmentList";

    //提交登录
    public static final String SUBMIT = "/app/report/submit";

    //将草稿里的报告信息提交登录
    public static final String PUSH = "/app/report/subpush";

    //舆情消息
    public static final String MESS_LIST = "/app/mess/list";

    //舆情书箱
    public static final String BOX_LIST = "/app/tszs/list";

    //询问是否收藏
    public static final String REPORT_LOOK = "/app/report/isLook";
    /**
     * Same endpoint name as REPORT_LOOK, but under the mess segment instead of report.
     */
    public static final String MESS_LOOK = "/app/mess/isLook";

    //报告设置已读
    public static final String REPORT_READ = "/app/report/subread";
    //舆情消息设置已读
    public static final String MESS_READ = "/app/mess/subread";
    //我的消息已读
    public static final String MINE_MESSAGE_READ = "/app/myMessage/read";
    //投诉举报已读
    public static final String BOX_READ = "/app/tszs/read";

    //投诉举报详情
    public static final String BOX_DETAILS = "/app/tszs/detail";
    //舆情消息详情
    public static final String MESS_DETAILS = "/app/mess/detail";

    //直报消息收藏
    public static final String REPORT_COLLECT = "/app/report/collection";
    //舆情消息收藏
    public static final String MESS_COLLECT = "/app/mess/collection";
    //投诉举报收藏
    public static final String BOX_COLLECT = "/app/tszs/collection";

    //Pdf地址
    public static final String PDF_URL = "http://www.xdocin.com/xdoc?_func=to&_format=html&_cache=1&_xdoc=";

    //我的消息获取接口
    public static final String MINE_MESSAGE_LIST = "/app/myMessage/list";
    //我的消息中填报报告接口
    public static final String PUSH_MY_REPORT = "/app/myMessage/bglist";
    //我的消息中舆情接口
    public static final String PUSH_MY_MESSAGE = "/app/myMessage/yuqlist";
    //我收藏的舆情消息
    public static final String COLLECT_MY_MESSAGE = "/app/mess/getcollection";

    //我收藏的投诉举报
    public static final String COLLECT_MY_BOX = "/app/tszs/getcollection";

    //我收藏的直报消息
    public static final String COLLECT_MY_REPORT = "/app/report/getcollection";

    //保存舆情消息
    public static final String SAVE_MESSAGE_LIST = "/app/report/submess";

    //查看舆情上报消息
    public static final String REPORT_MESSAGE_LIST = "/app/report/mess";

    //App ID
    public static final String APPID = "YOUR_APP_ID";

    /**
     * Differs from MESS_LIST only in the last segment, "/mess" instead of "/list", so the two
     * names are easy to mix up.
     */
    public static final String MESSAGE_LIST = "/app/mess/mess";
}
