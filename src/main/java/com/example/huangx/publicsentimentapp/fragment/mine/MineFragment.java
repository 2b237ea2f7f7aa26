/*
 * Fragment for the personal tab. It inflates fragment_mine, binds it with ButterKnife, and opens
 * one of two list screens when either entry row is tapped.
 */
package com.example.huangx.publicsentimentapp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.utils.Utils;

/**
 * 我的：推送信息和我的收藏的入口
 */
public class MineFragment extends Fragment {
    View view;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The bind connects the @OnClick handler below to the two entry rows of the inflated
        // layout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.ll_mine_report, R.id.ll_mine_collect})
    public void onClick(View view) {
        // Each row id opens its own activity with no extras; any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_mine_report:
                Utils.goToOtherClass(getActivity(), MineReportActivity.class);
                break;
            case R.id.ll_mine_collect:
                Utils.goToOtherClass(getActivity(), MineCollectActivity.class);
                break;
        }
    }
}
