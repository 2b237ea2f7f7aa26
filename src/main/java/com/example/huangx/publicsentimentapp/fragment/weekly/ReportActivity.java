/*
 * Shows a report's details with its instruction and message lists, and launches the follow-up
 * screens. The report id, name and url come from intent extras. onCreate marks the report as read
 * once. onResume reloads both lists every time the screen comes back, so an entry posted from
 * MessageActivity appears on return. The reader list is requested on demand and shown in a dialog
 * through a main-thread Handler. The activity also offers collecting the report and opening its
 * web page.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.ReadEntity;
import com.example.huangx.publicsentimentapp.fragment.weekly.entity.ReportMessageEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.head_report)
    HeadView headView;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_instruction)
    TextView tvInstruction;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.list_instruction)
    MyListView listInstruction;
    @BindView(R.id.list_message)
    MyListView listMessage;
    @BindView(R.id.tv_report_title)
    TextView tvTitle;

    /**
     * Defaults to 0 when the intent lacks "id". It is sent as an int to some requests and as a
     * string to others.
     */
    private int id = 0;
    private String name = "";
    private String url = "";


    /**
     * These fields are pointed at the lists the server returns, not filled in place.
     */
    private List<ReportMessageEntity.InstructionBean> instructionList = new ArrayList<>();
    private List<ReportMessageEntity.MessBean> messageList = new ArrayList<>();

    private CommonAdapter<ReportMessageEntity.InstructionBean> instructionAdapter;
    private CommonAdapter<ReportMessageEntity.MessBean> messageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        id = getIntent().getIntExtra("id", 0);

        name = getIntent().getStringExtra("name");
        headView.setTitle("报告详情");
        // The collect listener is registered whatever setMenuHidden does to the menu's visibility.
        headView.setMenuHidden(true);
        headView.setMenuListener(new HeadView.OnMenuListener() {
            @Override
            public void onClickMenu(View v) {
                //收藏信息
                RequestData.collect(ReportActivity.this, Constant.REPORT_COLLECT, MyApplication.getInstance().userEntity.getUser().getId(), id);
            }
        });
        url = getIntent().getStringExtra("url");
        tvTitle.setText(name);

        // Marking as read runs once per creation; the list reload is left to onResume.
        getReportRead();
    }

    public void getData() {
        // Sends the report id and user id. Each non-empty list in the response gets a new adapter
        // built around it.
        RequestData.getReportMessageList(id, MyApplication.getInstance().userEntity.getUser().getId(),
                new HttpCallBack<ReportMessageEntity>(ReportMessageEntity.class, this) {
                    @Override
                    public void success(HttpResultBean<ReportMessageEntity> m) {

                        if (Utils.isnotNull(m) && Utils.isnotNull(m.getData())) {
                            ReportMessageEntity bean = m.getData();
                            // An empty or absent list leaves whatever adapter the list view
                            // already had, so the old entries stay visible.
                            if (Utils.isnotNull(bean.getInstruction()) && bean.getInstruction().size() > 0) {
                                instructionList.clear();
                                instructionList = bean.getInstruction();
                                instructionAdapter = new CommonAdapter<ReportMessageEntity.InstructionBean>(ReportActivity.this, instructionList, R.layout.item_report_list) {
                                    @Override
                                    public void convert(ViewHolder viewholder, ReportMessageEntity.InstructionBean nlistBean) {
                                        // Both lists use the same row layout, filling name, time
                                        // and content.
                                        viewholder.setText(R.id.tv_name, nlistBean.getName());
                                        viewholder.setText(R.id.tv_time, nlistBean.getTime());
                                        viewholder.setText(R.id.tv_content, nlistBean.getContent());
                                    }
                                };

                                listInstruction.setAdapter(instructionAdapter);
                            }

                            if (Utils.isnotNull(bean.getMess()) && bean.getMess().size() > 0) {
                                messageList.clear();
                                messageList = bean.getMess();
                                messageAdapter = new CommonAdapter<ReportMessageEntity.MessBean>(ReportActivity.this, messageList, R.layout.item_report_list) {
                                    @Override
                                    public void convert(ViewHolder viewholder, ReportMessageEntity.MessBean nlistBean) {
                                        viewholder.setText(R.id.tv_name, nlistBean.getName());
                                        viewholder.setText(R.id.tv_time, nlistBean.getTime());
                                        viewholder.setText(R.id.tv_content, nlistBean.getContent());
                                    }
                                };
                                listMessage.setAdapter(messageAdapter);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.tv_word, R.id.tv_push, R.id.tv_instruction, R.id.tv_submit, R.id.ll_report_details})
    public void onClick(View v) {
        // Each case builds a fresh Bundle, so extras from an earlier click never carry into the
        // next screen.
        switch (v.getId()) {
            case R.id.tv_word:
                //添加回复
                bundle = new Bundle();
                bundle.putString("title", "报告回复");
                // Type 1 makes MessageActivity use reply wording and the message success toast.
                bundle.putInt("type", 1);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, MessageActivity.class, bundle);
                break;
            case R.id.tv_push:
                //添加推送
                bundle = new Bundle();
                bundle.putString("title", "报告推送");
                // The push screen gets the same extras as a reply, with its own title.
                bundle.putInt("type", 1);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, SubmitActivity.class, bundle);
                break;
            case R.id.tv_instruction:
                //报告批示
                bundle = new Bundle();
                bundle.putString("title", "报告批示");
                // Type 2 makes MessageActivity show the instruction hint and the instruction
                // success toast.
                bundle.putInt("type", 2);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, MessageActivity.class, bundle);
                break;
            case R.id.tv_submit:
                //查询阅读情况
                RequestData.isLook(Constant.REPORT_LOOK, id, new HttpCallBack<ReadEntity>(ReadEntity.class, this) {
                    @Override
                    public void success(HttpResultBean<ReadEntity> m) {
                        LogUtils.e(m.toString());
                        // Code 0 with data hands the ReadEntity to the handler. Code 0 without
                        // data shows that nobody has read it yet. Any other code shows the
                        // server's message.
                        if (m.getCode() == 0) {
                            if (Utils.isnotNull(m.getData())) {
                                Message msg = new Message();
                                msg.obj = m.getData();
                                // The dialog is built in handleMessage, not in this callback.
                                handler.sendMessage(msg);
                            } else {
                                //暂无阅读人
                                ShowToast.showText("暂时无人阅读");

                            }
                        } else {
                            ShowToast.showText(m.getMessage());
                        }
                    }
                });
                break;
            case R.id.ll_report_details:
                //跳转到网页
                bundle = new Bundle();
                // The url is passed on exactly as it came from the intent, including null when the
                // extra is absent.
                bundle.putString("url", url);
                Utils.goToOtherClass(this, WebActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and each return to this screen, so the lists load on first
        // show and again after MessageActivity finishes.
        getData();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * Every message is taken to carry a ReadEntity in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReadEntity readEntity = (ReadEntity) msg.obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
            builder.setTitle("已阅人员");
            // The readers appear as one text, the ReadEntity's name string.
            builder.setMessage(readEntity.getName());
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    };
    /**
     * Shared by the click cases; each case replaces it before use.
     */
    Bundle bundle = new Bundle();

    /**
     * 设置通告已读
     */
    public void getReportRead() {
        // Both ids are converted to strings, for example 12 becomes "12". Success is silent; only
        // a non-zero code shows the server's message.
        RequestData.getReportRead(MyApplication.getInstance().userEntity.getUser().getId() + "", id + "", new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
            @Override
            public void success(HttpResultBean m) {
                if (m.getCode() != 0) {
                    ShowToast.showText(m.getMessage());
                }
            }
        });
    }
}
