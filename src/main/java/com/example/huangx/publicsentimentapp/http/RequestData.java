/*
 * Static request helpers that build xUtils RequestParams for each server endpoint and send them as
 * GET or POST. Most methods follow the same order: content() swaps the shared static params for a
 * new URL, callBack.onstart() shows the loading dialog, the query parameters are added, and
 * x.http() sends the request with the callback. Because params is one shared field, each request
 * must be built and sent before the next method runs, or the parameters of two calls would mix.
 * downloadFile uses its own local params and checks that the save path stays inside the storage
 * directory.
 */
package com.example.huangx.publicsentimentapp.http;

import android.app.Activity;
import android.os.Environment;

import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestData {
    /**
     * This is the shared builder. content() and checkVersion() replace it on every call.
     */
    static RequestParams params;

    public static void content(String subUrl) {
        // The URL is BASEURL followed by the sub-path. For example, "/app/report/list" is appended
        // directly to BASEURL, so sub-paths carry their own leading slash.
        params = new RequestParams(Constant.BASEURL + subUrl);
    }

    //检查
    public static void checkVersion(String code, Callback.CacheCallback<String> callBack) {
        // This uses the full version URL rather than BASEURL, and it is sent without onstart(), so
        // the callback shows no dialog.
        params = new RequestParams(Constant.VERSION_URL);
        params.addBodyParameter("AppId", Constant.APPID);
        params.addBodyParameter("Method", "AppVersion");
        params.addBodyParameter("token", "YOUR_APP_TOKEN");
        params.addBodyParameter("AppType", "1");
        params.addBodyParameter("VersionCode", code);
        x.http().get(params, callBack);

    }
    //登陆

    public static void login(String username, String pwd, HttpCallBack callBack) {
        content(Constant.LOGIN);
        // onstart() runs before the request is sent, so the dialog is already up when
        // HttpCallBack.onFinished() later dismisses it.
        callBack.onstart();
        params.addParameter("username", username);
        params.addParameter("pwd", pwd);
        x.http().post(params, callBack);

    }

    //通知公告

    public static void getMessList(int userId, int size, int page, String query,HttpCallBack callBack) {
        content(Constant.MESS_LIST);
        callBack.onstart();
        params.addParameter("id", userId);
        params.addParameter("size", size);
        // The page number is sent under the key "pun". The same key names are used by every list
        // request in this class.
        params.addParameter("pun", page);
        params.addParameter("title", query);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    //    获取公告消息详细信息
    public static void getMessDetails(int id, HttpCallBack callBack) {
        content(Constant.MESS_DETAILS);
        callBack.onstart();
        params.addParameter("id", id);
        x.http().get(params, callBack);
    }

    public static void getMessRead(String userId, String messId, HttpCallBack callBack) {
        content(Constant.MESS_READ);
        callBack.onstart();
        params.addParameter("userId", userId);
        params.addParameter("messId", messId);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }


    //申报列表
    public static void getReportList(int userId, int size, int page, String query,HttpCallBack callBack) {
        // This path is a literal, while the other endpoints come from Constant.
        content("/app/report/list");
        callBack.onstart();
        params.addParameter("id", userId);
        params.addParameter("size", size);
        params.addParameter("pun", page);
        params.addParameter("title", query);
        x.http().get(params, callBack);
    }

    public static void downloadFile(String url, Callback.ProgressCallback<File> fileProgressCallback) {
        // When external storage is not mounted, nothing is requested and the callback is never
        // called.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
//保存文件为sdcard路径
            String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            // The file name is the URL-decoded last path segment. For example,
            // ".../files/a%20b.apk" gives "a b.apk". A URL with no "/" gives lastIndexOf -1, so
            // the whole URL becomes the name.
            String filename = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
            String filepath = saveDir + filename;
            // A decoded name such as "../x" would resolve outside saveDir, so it is rejected here.
            // A URL ending in "/" gives an empty name, which makes filepath equal saveDir and is
            // also rejected.
            if (!isInsideDir(saveDir, filepath)) {
                LogUtils.e("invalid file name: " + filename);
                return;
            }
            // A local params is used here, so the shared static field is left untouched.
            RequestParams params = new RequestParams(url);
            params.setSaveFilePath(filepath);
            x.http().get(params, fileProgressCallback);
        }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links, so the comparison is made on the
            // real location.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling directory from matching. With base
            // "/storage/emulated/0", the path "/storage/emulated/0/a.apk" passes, but
            // "/storage/emulated/0x/a" fails, and so does the base itself.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If a path cannot be resolved, it is treated as outside the directory.
            return false;
        }
    }

    //获取上报专家留言
    public static void getReportMessageList(int reportId, int userId, HttpCallBack callBack) {
        content(Constant.REPORT_MESSAGE_LIST);
        callBack.onstart();
        params.addParameter("reportId", reportId);
        params.addParameter("userId", userId);
        x.http().get(params, callBack);
    }

    public static void getReportRead(String userId, String portId, HttpCallBack callBack) {
        content(Constant.REPORT_READ);
        callBack.onstart();
        params.addParameter("userId", userId);
        params.addParameter("portId", portId);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);

    }

    //上报专家留言
    public static void saveReportMessage(String userId, String reportId, String content, String type,HttpCallBack callBack) {
        content(Constant.SAVE_MESSAGE_LIST);
        callBack.onstart();
        params.addParameter("userId", userId);
        params.addParameter("reportId", reportId);
        params.addParameter("type", type);
        params.addParameter("content", content);
        x.http().get(params, callBack);
    }

    /**
     * The caller supplies the endpoint path, so one method serves several list endpoints with the
     * same parameters.
     */
    public static void getMineMessageList(String url, String id, String size, String page, String title,HttpCallBack callBack) {
        content(url);
        callBack.onstart();
        params.addParameter("id", id);
        params.addParameter("size", size);
        params.addParameter("pun", page);
        params.addParameter("title", title);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    public static void getMineMessageRead(String userId, String myMessageId, HttpCallBack callBack) {
        content(Constant.MINE_MESSAGE_READ);
        callBack.onstart();
        params.addParameter("userId", userId);
        params.addParameter("myMessageId", myMessageId);
        LogUtils.e(params.toString());
        // This marker is sent as a POST, while the other read markers use GET.
        x.http().post(params, callBack);
    }

    public static void getDepartMentUser(HttpCallBack callBack) {
        content(Constant.DEPARTMENT_USER);
        callBack.onstart();
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    public static void save(String url, String userId, String reportId, String submitUserId, String content, HttpCallBack callBack) {
        content(url);
        callBack.onstart();
        params.addParameter("userId", userId);
        params.addParameter("reportId", reportId);
        params.addParameter("submitUserId", submitUserId);
        params.addParameter("content", content);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);

    }

    //投诉公示

    public static void getBoxList(int userId, int size, int page, String query,HttpCallBack callBack) {
        // No onstart() call here, so no dialog is created and the callback's dismiss() finds
        // nothing to close. The same holds for getBoxDetails, readBox, isLook and getMessageList.
        content(Constant.BOX_LIST);
        params.addParameter("id", userId);
        params.addParameter("size", size);
        params.addParameter("pun", page);
        params.addParameter("title", query);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    /**
     * 获取详情
     */

    public static void getBoxDetails(int userId, int id, HttpCallBack callBack) {
        content(Constant.BOX_DETAILS);
        params.addParameter("userId", userId);
        params.addParameter("id", id);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    public static void readBox(int userId, int id, HttpCallBack callBack) {
        content(Constant.BOX_READ);
        params.addParameter("userId", userId);
        // The box id is sent under the key "messId", the same key getMessRead uses.
        params.addParameter("messId", id);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    public static void collect(final Activity activity, String url, int userId, int id) {
        content(url);
        params.addParameter("userId", userId);
        params.addParameter("id", id);
        LogUtils.e(params.toString());
        // The callback is built in place. A result code of 0 shows the success toast, and any
        // other code shows the server's message.
        x.http().get(params, new HttpCallBack<HttpResultBean>(HttpResultBean.class, activity) {
            @Override
            public void success(HttpResultBean data) {
                if (data.getCode() == 0) {
                    ShowToast.showText("收藏成功");
                } else {
                    ShowToast.showText(data.getMessage());
                }
            }
        });
    }

    //是否收藏
    public static void isLook(String url, int id, HttpCallBack callBack) {
        content(url);
        params.addParameter("id", id);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }

    public static void getMessageList(String userId, String reportId, HttpCallBack callBack) {
        content(Constant.MESSAGE_LIST);
        // These are added as body parameters, unlike the query parameters used in the neighbouring
        // GET requests.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("reportId", reportId);
        LogUtils.e(params.toString());
        x.http().get(params, callBack);
    }
}
