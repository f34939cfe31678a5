/*
 * Gives fragments shortcuts to the host BaseActivity's progress dialog and a connectivity check.
 * Each helper casts getActivity() to BaseActivity, so the host must be a BaseActivity, and does
 * nothing when the fragment is detached and getActivity() returns null.
 */
package com.android.mainbo.teacherhelper.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.BaseActivity;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.ToastView;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * 显示加载中对话框
     */
    public void showProgress() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    public void showProgress(String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showProgress(title);
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismissProgress() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dismissProgress();
        }
    }

    /**
     * 确认网络连接是否可用
     */
    public boolean checkInternet() {
        Activity mActivity = getActivity();
        // A detached fragment reports no connection and shows no toast.
        if (mActivity == null) {
            return false;
        }
        // When offline, a network-error toast is shown and any open progress dialog is closed, so
        // a caller can simply return after a false result.
        if (!Utils.hasInternet(mActivity)) {
            ToastView.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
            ToastView.show();
            dismissProgress();
            return false;
        }
        return true;
    }


    public void finish() {
        BaseActivity activity = (BaseActivity) getActivity();
    }

}
