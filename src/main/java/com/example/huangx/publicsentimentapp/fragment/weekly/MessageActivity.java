/*
 * Lets the user write a reply or an instruction for a report and sends it to the server. The
 * caller passes a type, a title, the report id and the report name as intent extras. type selects
 * the input hint, the button text and the success toast. On a result code of 0 the screen closes.
 * Any other code shows the server's message instead.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;

/**
 * 回复、留言、报告批示、领导批示
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.tv_message_title)
    TextView tvTitle;
    @BindView(R.id.et_message_content)
    EditText etContent;
    @BindView(R.id.tv_message_department)
    TextView tvDepartMent;
    @BindView(R.id.tv_message_send)
    TextView tvSend;
    @BindView(R.id.head_message)
    HeadView headView;

    private String content;//提交内容

    private String id; // 编号

    /**
     * Defaults to 1 when the intent has no "type" extra. Types 2 and 4 select instruction wording;
     * other values select reply wording.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        headView.setTitle(getIntent().getStringExtra("title"));
        // The id arrives as a string and is sent to the server unchanged.
        id = getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("name"));
        if (type == 2 || type == 4) {
            etContent.setHint("请领导批示...");
            tvSend.setText("批示提交");
        } else {
            etContent.setHint("请回复...");
            tvSend.setText("回复提交");
        }
    }

    @OnClick(R.id.tv_message_send)
    public void onClick(View v) {
        send();
    }

    /**
     * 提交回复
     */
    public void send() {
        // The text is trimmed before the check, so surrounding whitespace is not sent.
        content = etContent.getText().toString().trim();
        if (Utils.isnotNull(content)) {
            //添加回复
            RequestData.saveReportMessage(MyApplication.getInstance().userEntity.getUser().getId() + "", id, content, type + "", new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
                @Override
                public void success(HttpResultBean m) {
                    // Code 0 means accepted. Types 1 and 3 show the message toast and the others
                    // the instruction toast. finish() returns to the caller; ReportActivity
                    // reloads its lists in onResume.
                    if (m.getCode() == 0) {
                        if (type == 1 || type == 3) {
                            ShowToast.showText("留言成功");
                        } else {
                            ShowToast.showText("报告批示成功");
                        }
                        finish();
                    } else {
                        ShowToast.showText(m.getMessage());
                    }
                }
            });
        } else {
            ShowToast.showText("请输入相关内容");
        }

    }
}
