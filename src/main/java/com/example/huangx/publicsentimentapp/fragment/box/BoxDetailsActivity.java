/*
 * Shows the detail screen for one item. onCreate inflates the layout and binds the views, then
 * initView reads the item id from the launching intent and sends two separate requests with it:
 * one fills the title, time and HTML body, and the other reports the item as read. The header menu
 * is hidden, but its listener is still wired to a collect request for the same id. Every request
 * reads the user id through the application singleton, so the user entity there must be non-null
 * or the call throws a NullPointerException.
 */
package com.example.huangx.publicsentimentapp.fragment.box;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.SentimentDetailsEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;

public class BoxDetailsActivity extends BaseActivity {
    @BindView(R.id.head_mess_details)
    HeadView headView;
    @BindView(R.id.tv_title_mess_details)
    TextView tvTitle;
    @BindView(R.id.tv_time_mess_details)
    TextView tvTime;
    @BindView(R.id.tv_content_mess_details)
    WebView tvContent;
    /**
     * Stays 0 when the intent has no "id" extra, and that 0 is still sent with all three requests.
     */
    int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_details);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        headView.setTitle("他山之石详情");
        headView.setMenuHidden(true);
        headView.setMenuListener(new HeadView.OnMenuListener() {
            @Override
            public void onClickMenu(View v) {
                collectMessage();
            }
        });
        id = getIntent().getIntExtra("id", 0);
        getData();
        readMessage();
    }

    public void getData() {
        // The callback is built with the entity class to parse into and this activity; success
        // receives the parsed bean.
        RequestData.getBoxDetails(MyApplication.getInstance().userEntity.getUser().getId(), id, new HttpCallBack<SentimentDetailsEntity>(SentimentDetailsEntity.class, this) {
            @Override
            public void success(HttpResultBean<SentimentDetailsEntity> bean) {
                if (Utils.isnotNull(bean) && Utils.isnotNull(bean.getData())) {
                    SentimentDetailsEntity detailsEntity = bean.getData();
                    tvTitle.setText(detailsEntity.getTitle());
                    // Color.parseColor throws on a null or unrecognized code, which would leave
                    // the time and body unset.
                    tvTitle.setTextColor(Color.parseColor(detailsEntity.getColorCode()));
                    tvTime.setText(detailsEntity.getTime());
                    // The body is loaded as an HTML string with UTF-8 declared in the MIME type,
                    // and no base URL is given for relative links.
                    tvContent.loadData(detailsEntity.getContent(), "text/html; charset=UTF-8", null);
                }
            }
        });
    }
    public void readMessage() {
        RequestData.readBox(MyApplication.getInstance().userEntity.getUser().getId(), id, new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
            @Override
            public void success(HttpResultBean bean) {
                // A nonzero code counts as failure and shows the server's message; a success shows
                // nothing.
                if (bean.getCode() != 0) {
                    ShowToast.showText(bean.getMessage());
                }
            }
        });
    }
    public void collectMessage() {
        // This request passes the activity and an endpoint constant instead of a callback, so any
        // response handling happens inside RequestData.collect.
        RequestData.collect(this, Constant.BOX_COLLECT, MyApplication.getInstance().userEntity.getUser().getId(), id);
    }
}
