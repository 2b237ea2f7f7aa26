/*
 * Lets the user attach a message to a report and send it to chosen people. The intent picks the
 * mode, which sets the endpoint and button text. A two-level department picker is filled from a
 * server request started in onCreate, and a popup then offers the people of the picked department
 * or sub-department. The fields items1 and items2 carry the picker's choice to that popup, with
 * items2 of -1 meaning the people belong to the department itself. The field department carries
 * the label shown beside each chosen name, and the send button posts the joined ids with the
 * trimmed text.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.weekly.entity.DepartMentEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.LogUtils;
import com.example.huangx.publicsentimentapp.utils.ShowDialog;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SubmitActivity extends BaseActivity {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.head_submit)
    HeadView headView;
    @BindView(R.id.et_message_content)
    EditText etMessageContent;
    @BindView(R.id.tv_submit_department_des)
    TextView tvDes;
    @BindView(R.id.tv_submit_send)
    TextView tvSend;
    @BindView(R.id.tv_submit_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit_user)
    TextView tvUser;
    @BindView(R.id.tv_submit_department)
    TextView tvDepartMent;
    @BindView(R.id.list_submit_choose_user)
    MyListView listView;

    private String title, name;

    private int type = 0;//0 报送 1、3 推送
    /**
     * Comma-joined ids of the chosen people; it stays empty until the popup returns a choice, and
     * an empty value blocks sending.
     */
    private String userIds = "";
    private String content = "";
    /**
     * id is the report id passed on to the save request; url is the endpoint chosen in initView
     * from the type extra.
     */
    private String id, url;

    //选择
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * One list of sub-department names per department, in the same order as options1Items; a
     * department without sub-departments gets the single entry "暂无" so every department has a
     * second column.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    OptionsPickerView pvOptions;
    /**
     * items1 indexes departmentBeanX and items2 indexes that department's sub-departments; both
     * start at 0 to match the picker's first row.
     */
    private int items1 = 0;
    private int items2 = 0;
    /**
     * Handed to the people popup each time it opens.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<String> userList = new ArrayList<>();
    /**
     * Label shown before each chosen name, built as department name, spaces, then sub-department
     * name when one is picked.
     */
    private String department;
    /**
     * Null until the department request succeeds with at least one department; the people button
     * checks this before indexing it.
     */
    List<DepartMentEntity.DepartmentBeanX> departmentBeanX;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        // Binding must run before initView, which writes into the bound views.
        ButterKnife.bind(this);
        initView();
        getDepartMentUser();
    }

    public void initView() {
        title = getIntent().getStringExtra("title");
        headView.setTitle(title);
        tvTitle.setText(getIntent().getStringExtra("name"));
        // Types 0, 1 and 3 each set an endpoint and button label; type 0 is the report mode, and 1
        // and 3 share the push label but use different endpoints.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        if (type == 0) {
            url = Constant.SUBMIT;
            tvSend.setText("报送提交");
        } else if (type == 1) {
            url = Constant.PUSH;
            tvSend.setText("推送提交");
        } else if (type == 3) {
            url = "/app/mess/subpush";
            tvSend.setText("推送提交");
        }
    }

    /**
     * Rebuilds both picker lists only when the response holds at least one department, so an empty
     * or failed reply keeps whatever was loaded before.
     */
    public void getDepartMentUser() {
        RequestData.getDepartMentUser(new HttpCallBack<DepartMentEntity>(DepartMentEntity.class, this) {
            @Override
            public void success(HttpResultBean<DepartMentEntity> bean) {
                if (Utils.isnotNull(bean.getData()) && Utils.isnotNull(bean.getData().getDepartment()) && bean.getData().getDepartment().size() > 0) {
                    options2Items.clear();
                    options1Items.clear();
                    departmentBeanX = bean.getData().getDepartment();
                    for (int i = 0; i < departmentBeanX.size(); i++) {
                        options1Items.add(departmentBeanX.get(i).getName());
                        List<DepartMentEntity.DepartmentBeanX.DepartmentBean> department2 = departmentBeanX.get(i).getDepartment();
                        // The first department sets the default label to match the picker's
                        // starting selection 0/0, e.g. department "A" with first sub-department
                        // "A1" gives "A     A1".
                        if (i == 0) {
                            department = departmentBeanX.get(i).getName() + "     ";
                            if (Utils.isnotNull(department2) && department2.size() > 0) {
                                department += department2.get(0).getName();
                            } else {
                                // Without sub-departments the people come from the department
                                // itself, as after picking "暂无".
                                items2 = -1;
                            }
                        }
                        ArrayList<String> items = new ArrayList<>();
                        if (Utils.isnotNull(department2) && department2.size() > 0) {
                            for (int j = 0; j < department2.size(); j++) {
                                items.add(department2.get(j).getName());
                            }
                        } else {
                            // Placeholder row, recognised by its text in the picker listener,
                            // which then sets items2 to -1.
                            items.add("暂无");
                        }
                        options2Items.add(items);
                        LogUtils.e(options2Items.toString());
                    }
                    LogUtils.e(department);
                }
            }
        });
    }

    @OnClick({R.id.tv_submit_department, R.id.tv_submit_user, R.id.tv_submit_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_department:
                //选项选择器
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        LogUtils.e(options1 + "--" + options2 + "--" + options3);
                        items1 = options1;
                        LogUtils.e(departmentBeanX.get(options1).getName());
                        LogUtils.e(options2Items.get(options1).get(options2));
                        department = departmentBeanX.get(options1).getName();
                        // The placeholder is detected by comparing the row text with "暂无"; a real
                        // sub-department has its name appended to the label and its index kept in
                        // items2.
                        if (!options2Items.get(options1).get(options2).equals("暂无")) {
                            department += "      " + departmentBeanX.get(options1).getDepartment().get(options2).getName();
                            items2 = options2;
                        } else {
                            items2 = -1;
                        }
                    }
                })
                        .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final TextView tvSubmit = v.findViewById(R.id.choose_date_sure);
                                TextView tvCancel = v.findViewById(R.id.choose_date_cancel);
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData passes the current wheel positions to
                                        // onOptionsSelect before closing; cancel only closes, so
                                        // the earlier choice stays.
                                        pvOptions.returnData();
                                        pvOptions.dismiss();
                                    }
                                });
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvOptions.dismiss();
                                    }
                                });
                            }
                        })
                        .isDialog(false)
                        .setSelectOptions(items1, items2)
                        .build();
                // Only two levels are supplied, so the third position reported to the listener is
                // not used.
                pvOptions.setPicker(options1Items, options2Items);//二级选择器
                pvOptions.show();
                break;
            case R.id.tv_submit_user:
                // Until the departments have arrived there is nobody to choose from.
                if (!Utils.isnotNull(departmentBeanX)) {
                    break;
                }
                final List<DepartMentEntity.DepartmentBeanX.DepartmentBean.UserBean> users;
                // The window is dimmed to half opacity while the popup is open and restored to
                // full opacity in both callbacks below.
                setWindowAlpha(0.5f);
                // With items2 set, people come from the chosen sub-department, otherwise from the
                // department's own user list; e.g. items1 = 2 and items2 = -1 reads
                // departmentBeanX.get(2).getUser().
                if (items2 != -1) {
                    users = departmentBeanX.get(items1).getDepartment().get(items2).getUser();
                } else {
                    users = departmentBeanX.get(items1).getUser();
                }
                LogUtils.e(users.size());
                ShowDialog.commonPopupWindow(llContent, users, selectedIds, new ShowDialog.WindowCallBack() {
                    @Override
                    public void windowCallBack(List<String> idList, List<String> nameList) {
                        setWindowAlpha(1.0f);
                        LogUtils.e(idList);
                        // The new choice replaces the earlier one, as userList does below.
                        userIds = "";
                        // Joins the ids with commas without a leading one, e.g. ["3", "8"] gives
                        // "3,8".
                        for (String key : idList) {
                            if (Utils.isnotNull(userIds)) {
                                userIds = userIds + ",";
                            }
                            userIds += key;
                        }
                        userList = nameList;
                        LogUtils.e(idList.toString() + "," + nameList.toString());
                        LogUtils.e(userList.toString() + "," + userIds);
                        setChooseUser();
                    }

                    @Override
                    public void windowDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
                break;
            case R.id.tv_submit_send:
                // Trimmed so text made only of spaces counts as empty.
                content = etMessageContent.getText().toString().trim();
                // Both text and people are required; the message check comes first, so with
                // neither present only the message prompt appears.
                if (Utils.isnotNull(userIds) && Utils.isnotNull(content)) {
                    // Posts to the mode's endpoint the current user's id as a string, the report
                    // id, the joined ids and the text.
                    RequestData.save(url, MyApplication.getInstance().userEntity.getUser().getId() + "", id, userIds, content, new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
                        @Override
                        public void success(HttpResultBean bean) {
                            // Code 0 means success: a mode-specific toast, then the activity
                            // closes; any other code shows the server's message and keeps the
                            // screen open.
                            if (bean.getCode() == 0) {
                                if (type == 0) {
                                    ShowToast.showText("报告报送成功");
                                } else {
                                    ShowToast.showText("报告推送成功");
                                }
                                finish();
                            } else {
                                ShowToast.showText(bean.getMessage());
                            }
                        }
                    });
                } else if (!Utils.isnotNull(content)) {
                    ShowToast.showText("请输入您的附带信息");
                } else if (!Utils.isnotNull(userIds)) {
                    if (type == 0) {
                        ShowToast.showText("请选择需要报送的人员");
                    } else {
                        ShowToast.showText("请选择需要推送的人员");
                    }
                }
                break;
        }
    }

    /**
     * Replaces the list's adapter with one built over userList, so each call shows the latest
     * choice.
     */
    public void setChooseUser() {
        // The rows keep the department their people were chosen from.
        final String chosenDepartment = department;
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, userList, R.layout.item_user) {
            @Override
            public void convert(ViewHolder holder, String strings) {
                holder.setText(R.id.tv_item_user, chosenDepartment + "    " + strings);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Changes the opacity of this activity's whole window through its layout params; 0.5 dims and
     * 1.0 restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }
}
