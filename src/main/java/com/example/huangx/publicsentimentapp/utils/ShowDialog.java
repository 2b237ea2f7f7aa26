/*
 * Builds waiting dialogs and a bottom popup for choosing users from a list of checkboxes. The
 * dialog methods only configure and return an AlertDialog builder that uses the
 * guide_dialog_loading layout; the caller creates and shows the dialog. commonPopupWindow keeps
 * its state in static fields: the popup, its view, the selected ids and names, and the checkboxes.
 * Each call rebuilds that state and replaces what the previous call left. Selections reach the
 * caller through windowCallBack when Sure is pressed with at least one choice, and windowDismiss
 * is reached through the dismiss listener.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.weekly.entity.DepartMentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框工具类
 */

public class ShowDialog {
    /**
     * 自定义等待对话框
     */
    public static AlertDialog.Builder getDialog() {
        // The builder uses MyApplication's mActivity, which must be a live Activity when this is
        // called, because an AlertDialog needs an Activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getInstance().mActivity);//初始化自定义弹出框
        // Back cannot close this dialog, so the caller must dismiss it in code.
        builder.setCancelable(false);//设置不可取消
        builder.setTitle(MyApplication.getInstance().mActivity.getString(R.string.please_wait_text));//如果需要自定义弹出框就要有标题
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化自定义对话框布局
        View layout = inflater.inflate(R.layout.guide_dialog_loading, null);//初始化自定义对话框布局
        builder.setView(layout);//弹出框布局
        return builder;

    }


    /**
     * Dialog接口
     */
    public interface CallBack {
        void callBack(String str);
    }
    /**
     带提示内容的等待对话框
     */

    public static AlertDialog.Builder getDialog(String content) {
        // Unlike getDialog(), this dialog can be cancelled, and content is written into
        // dialog_content in the layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getInstance().mActivity);//初始化自定义弹出框
        builder.setCancelable(true);//设置可取消
        builder.setTitle(MyApplication.getInstance().mActivity.getString(R.string.please_wait_text));//如果需要自定义弹出框就要有标题
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化自定义对话框布局
        View layout = inflater.inflate(R.layout.guide_dialog_loading, null);//初始化自定义对话框布局
        TextView tvText = layout.findViewById(R.id.dialog_content);
        tvText.setText(content);
        builder.setView(layout);//弹出框布局
        return builder;

    }

    /**
     带提示内容的等待对话框（v7）
     */

    public static android.support.v7.app.AlertDialog.Builder getV7Dialog(Context context,String content) {
        // Same as getDialog(String), but uses the support v7 builder and the caller's context
        // instead of mActivity.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);//初始化自定义弹出框
        builder.setCancelable(true);//设置可取消
        builder.setTitle(context.getString(R.string.please_wait_text));//如果需要自定义弹出框就要有标题
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化自定义对话框布局
        View layout = inflater.inflate(R.layout.guide_dialog_loading, null);//初始化自定义对话框布局
        TextView tvText = layout.findViewById(R.id.dialog_content);
        tvText.setText(content);
        builder.setView(layout);//弹出框布局
        return builder;
    }

    /**
     * PopupWindow接口
     */
    public interface WindowCallBack {
        void windowCallBack(List<String> idList, List<String> nameList);

        void windowDismiss();
    }

    /**
     * Shared by all calls; each commonPopupWindow call replaces the popup and contentView.
     */
    private static PopupWindow popupWindow = null;//初始化popupWindow

    private static View contentView;

    private static String name = "";

    /**
     * idList holds the tags of checked boxes as strings and nameList their trimmed texts; the Sure
     * button reads both lists.
     */
    private static List<String> idList = new ArrayList<>();
    private static List<String> nameList = new ArrayList<>();
    /**
     * Checkboxes of the current popup; the list is cleared and refilled only when both users and
     * ll_window are present.
     */
    private static List<CheckBox> checkBoxList = new ArrayList<>();

    /**
     * @param view         需要弹出框的所在布局
     * @param users        底部弹出列表的点击源
     * @param selectedIds  选中的数据
     * @param windowCallBack 回调
     */
    public static void commonPopupWindow(final View view,List<DepartMentEntity.DepartmentBeanX.DepartmentBean.UserBean> users, List<String> selectedIds, final WindowCallBack windowCallBack) {

        // Clears the previous selection. Boxes preselected from selectedIds enter idList and
        // nameList as they are checked.
        ShowDialog.idList.clear();
        ShowDialog.nameList.clear();
        //初始化LayoutInflater
        final LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance().mActivity);//初始化LayoutInflater
        //项目根布局
        contentView = inflater.inflate(R.layout.include_choose_user_window, null, false);
        //初始化PopupWindow
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //设置点击外部消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // Runs on every dismissal, whether from an outside touch, Sure, Cancel or back, because
        // the popup was created focusable.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowCallBack.windowDismiss();
            }
        });

        TextView tvCancel = contentView.findViewById(R.id.choose_cancel);
        TextView tvSure = contentView.findViewById(R.id.choose_sure);
        final TextView tvChoose = contentView.findViewById(R.id.tv_choose_all);
        tvChoose.setVisibility(View.VISIBLE);
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on tvChoose's selected state. The first click checks every box and adds
                // any missing id and name. The next click unchecks all boxes and empties both
                // lists.
                if(!tvChoose.isSelected()){
                    for(int i=0;i<checkBoxList.size();i++){
                        checkBoxList.get(i).setChecked(true);
                        // setChecked(true) already runs the box's listener, which adds the id and
                        // the name, so these contains checks keep duplicates out.
                        if(!idList.contains(checkBoxList.get(i).getTag()+"")){
                            idList.add(checkBoxList.get(i).getTag()+"");
                        }
                        if(!nameList.contains(checkBoxList.get(i).getText().toString().trim())){
                            nameList.add(checkBoxList.get(i).getText().toString().trim());
                        }
                        LogUtils.e(idList.toString()+","+nameList.toString());
                    }
                    tvChoose.setSelected(true);
                }else{
                    for(int i=0;i<checkBoxList.size();i++){
                        checkBoxList.get(i).setChecked(false);
                        // setChecked(false) runs each listener, which also deselects tvChoose; the
                        // lists are then emptied anyway.
                        idList.clear();
                        nameList.clear();
                    }
                    tvChoose.setSelected(false);
                }
            }
        });
        //确定按钮oncliclListener
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists must be non-empty. The callback receives the static lists themselves,
                // so the next picker call clears the same objects the caller holds.
                if(idList.size()>0&&nameList.size()>0){
                    windowCallBack.windowCallBack(idList, nameList);//window的回调接口
                    popupWindow.dismiss();//popupWindow消失
                }else{
                    ShowToast.showText("请选择相关人员");
                }
            }
        });
        //取消按钮onclick
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();//popupWindow消失
                windowCallBack.windowDismiss();
            }
        });

        LinearLayout linearLayout = contentView.findViewById(R.id.ll_window);
        // With null users or a missing ll_window, the popup shows without checkboxes.
        if (Utils.isnotNull(users) && Utils.isnotNull(linearLayout)) {
            //移除所有View
            linearLayout.removeAllViews();
            checkBoxList.clear();
            for (int i = 0; i < users.size(); i++) {
                final CheckBox checkBox;
                View inflate = inflater.inflate(R.layout.item_choose_user_window, null);
                checkBox= inflate.findViewById(R.id.checkbox);
                checkBox.setText(users.get(i).getName());
                // A non-numeric id throws NumberFormatException here. The preselection in
                // selectedIds is compared with the raw id string, not the tag.
                checkBox.setTag(Integer.valueOf(users.get(i).getId()));
                checkBoxList.add(checkBox);
                // Example: id "007" gives tag 7, so "7" goes into idList, while selectedIds must
                // contain "007" for the box to start checked.
                if(selectedIds.contains(users.get(i).getId())){
                    // setChecked runs before the listener is attached, so preselected entries are
                    // added to the lists here by hand.
                    checkBox.setChecked(true);
                    idList.add(checkBox.getTag()+"");
                    nameList.add(checkBox.getText().toString().trim());
                }else{
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogUtils.e(isChecked+"----"+idList.toString());
                        // Adds the entry only when the id is new. Unchecking removes the id and
                        // name and deselects tvChoose, so the next select-all click checks
                        // everything again.
                        if(isChecked){
                            if(!idList.contains(checkBox.getTag()+"")){
                                idList.add(checkBox.getTag()+"");
                                ShowDialog.nameList.add(checkBox.getText().toString().trim());
                            }
                        }else{
                            idList.remove(checkBox.getTag()+"");
                            ShowDialog.nameList.remove(checkBox.getText().toString().trim());
                            tvChoose.setSelected(false);
                        }
                    }
                });
                linearLayout.addView(inflate);
            }
        }
        // Uses view only for its window; view must be attached to a window when this runs.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
