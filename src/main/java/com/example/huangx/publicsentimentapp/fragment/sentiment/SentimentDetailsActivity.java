/*
 * Shows one sentiment item in full: its title tinted with the item's colour code, its time, and
 * HTML content in a WebView, with lists of replies and instructions below. onCreate reads the "id"
 * extra once and reports the item as read. onResume reloads the detail and both lists each time,
 * so entries added on the reply or instruction screens appear on return. The buttons fetch the
 * list of readers, which a Handler shows in a dialog, or open the push, reply and instruction
 * screens with the id and the loaded title. The header menu adds the item to the user's
 * collection.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.MessageEntity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.ReadEntity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.SentimentDetailsEntity;
import com.example.huangx.publicsentimentapp.fragment.weekly.MessageActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.SubmitActivity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.MyListView;

public class SentimentDetailsActivity extends BaseActivity {

    @BindView(R.id.head_mess_details)
    HeadView headView;
    @BindView(R.id.tv_time_mess_details)
    TextView tvTime;
    @BindView(R.id.tv_content_mess_details)
    WebView tvContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.list_message)
    MyListView listMessage;
    @BindView(R.id.tv_instruction)
    TextView tvInstruction;
    @BindView(R.id.list_instruction)
    MyListView listInstruction;
    @BindView(R.id.tv_title_mess_details)
    TextView tvTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Item id from the intent extra "id", or 0 when absent; every request on this screen uses it.
     */
    int id = 0;
    /**
     * Filled with the title once getData succeeds. A button tapped before that passes an empty
     * name on.
     */
    private String name = "";
    /**
     * Gets a ReadEntity in msg.obj from the tv_submit callback and shows its names in a dialog
     * with one confirm button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ReadEntity readEntity = (ReadEntity) msg.obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(SentimentDetailsActivity.this);
            builder.setTitle("已阅人员");
            builder.setMessage(readEntity.getName());
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    };
    /**
     * Each navigation branch replaces this with a new Bundle, so extras from an earlier tap never
     * carry over.
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentiment_details);
        ButterKnife.bind(this);
        // Runs in onCreate and not in onResume, so id is set before the first onResume fetches
        // data, and the read mark is sent only once per instance.
        initView();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        headView.setTitle("舆情详情");
        headView.setMenuHidden(true);
        llContent.setVisibility(View.VISIBLE);
        // The listener reads id when the menu is tapped, so setting id just below still gives it
        // the right value.
        headView.setMenuListener(new HeadView.OnMenuListener() {
            @Override
            public void onClickMenu(View view) {
                RequestData.collect(SentimentDetailsActivity.this, Constant.MESS_COLLECT,
                        MyApplication.getInstance().userEntity.getUser().getId(), id);
            }
        });
        id = getIntent().getIntExtra("id", 0);
        readMessage();
    }

    public void getData() {
        // A null response or missing data leaves the title, time and content views unchanged.
        RequestData.getMessDetails(id, new HttpCallBack<SentimentDetailsEntity>(SentimentDetailsEntity.class, this) {
            @Override
            public void success(HttpResultBean<SentimentDetailsEntity> httpResult) {
                if (Utils.isnotNull(httpResult) && Utils.isnotNull(httpResult.getData())) {
                    SentimentDetailsEntity detailsEntity = httpResult.getData();
                    name = detailsEntity.getTitle();
                    tvTitle.setText(detailsEntity.getTitle());
                    // The colour code from the server goes through Color.parseColor, as in the
                    // list screens.
                    tvTitle.setTextColor(Color.parseColor(detailsEntity.getColorCode()));
                    tvTime.setText(detailsEntity.getTime());
                    tvContent.loadData(detailsEntity.getContent(), "text/html; charset=UTF-8", null);
                }
            }
        });
    }

    /**
     * Sends the user id and item id as strings, and builds new adapters on every call instead of
     * updating old ones. Both lists reuse the item_report_list row layout.
     */
    public void getMessage() {
        RequestData.getMessageList(MyApplication.getInstance().userEntity.getUser().getId() + ""
                , id + "", new HttpCallBack<MessageEntity>(MessageEntity.class, this) {
                    @Override
                    public void success(HttpResultBean<MessageEntity> httpResult) {
                        // An answer without data, such as an error, leaves both lists as they are.
                        if (!Utils.isnotNull(httpResult.getData())) {
                            return;
                        }
                        CommonAdapter<MessageEntity.MessBean> messageAdapter = new CommonAdapter<MessageEntity.MessBean>(SentimentDetailsActivity.this,
                                httpResult.getData().getMess(), R.layout.item_report_list) {
                            @Override
                            public void convert(ViewHolder holder, MessageEntity.MessBean messageBean) {
                                holder.setText(R.id.tv_name, messageBean.getName());
                                holder.setText(R.id.tv_time, messageBean.getTime());
                                holder.setText(R.id.tv_content, messageBean.getContent());
                            }
                        };
                        listMessage.setAdapter(messageAdapter);

                        CommonAdapter<MessageEntity.InstructionBean> instructionAdapter = new CommonAdapter<MessageEntity.InstructionBean>(SentimentDetailsActivity.this,
                                httpResult.getData().getInstruction(), R.layout.item_report_list) {
                            @Override
                            public void convert(ViewHolder holder, MessageEntity.InstructionBean messageBean) {
                                holder.setText(R.id.tv_name, messageBean.getName());
                                holder.setText(R.id.tv_time, messageBean.getTime());
                                holder.setText(R.id.tv_content, messageBean.getContent());
                            }
                        };
                        listInstruction.setAdapter(instructionAdapter);
                    }
                });

    }

    /**
     * Reports this user's view of the item; only a non-zero code is shown, as a toast of the
     * server message.
     */
    public void readMessage() {
        RequestData.getMessRead(MyApplication.getInstance().userEntity.getUser().getId() + "", id + "",
                new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
                    @Override
                    public void success(HttpResultBean httpResult) {
                        if (httpResult.getCode() != 0) {
                            ShowToast.showText(httpResult.getMessage());
                        }
                    }
                });
    }

    @OnClick({R.id.tv_submit, R.id.tv_push, R.id.tv_word, R.id.tv_instruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Code 0 with data shows the readers dialog through the handler. Code 0 without
                // data shows a toast saying nobody has read it yet, and any other code shows the
                // server message.
                RequestData.isLook(Constant.MESS_LOOK, id, new HttpCallBack<ReadEntity>(ReadEntity.class, this) {
                    @Override
                    public void success(HttpResultBean<ReadEntity> httpResult) {
                        LogUtils.e(httpResult.toString());
                        if (httpResult.getCode() == 0) {
                            if (Utils.isnotNull(httpResult.getData())) {
                                // The data is posted to the handler, so the dialog is built in
                                // handleMessage and not inside the callback.
                                Message message = new Message();
                                message.obj = httpResult.getData();
                                handler.sendMessage(message);
                            } else {
                                ShowToast.showText("暂时无人阅读");
                            }
                        } else {
                            ShowToast.showText(httpResult.getMessage());
                        }
                    }
                });
                break;
            case R.id.tv_instruction:
                // The instruction screen gets type 4, while push and reply below use type 3. The
                // item id is sent as a string here, not as an int.
                bundle = new Bundle();
                bundle.putString("title", "信息批示");
                bundle.putInt("type", 4);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, MessageActivity.class, bundle);
                break;
            case R.id.tv_push:
                // Push goes to SubmitActivity, while reply and instruction both go to
                // MessageActivity with different titles and types.
                bundle = new Bundle();
                bundle.putString("title", "信息推送");
                bundle.putInt("type", 3);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, SubmitActivity.class, bundle);
                break;
            case R.id.tv_word:
                bundle = new Bundle();
                bundle.putString("title", "信息回复");
                bundle.putInt("type", 3);
                bundle.putString("id", id + "");
                bundle.putString("name", name);
                Utils.goToOtherClass(this, MessageActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
        getMessage();
    }
}
