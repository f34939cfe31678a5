/*
 * Runs one background job at a time through an Android AsyncTask and shows a blocking progress
 * dialog while the job runs. The network is checked first, and the hooks are called in a fixed
 * order. execute builds a fresh task only when mLoadTask is null, so overlapping calls are
 * ignored. The task calls onPreExecute, then showProgressDialog, then the subclass's
 * doInBackground on a worker thread. After that it calls onPostExecute or onCancelled. The
 * finishing callbacks clear mLoadTask and close the dialog, which lets execute run again. All
 * public control methods synchronize on the loader, so they share mLoadTask safely with each
 * other.
 */
package com.android.mainbo.teacherhelper.httpUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.utils.Utils;

import java.util.concurrent.ExecutionException;

public abstract class AsyncLoader<Params, Progress, Result> {
    /**
     * Text for the progress dialog, fixed at construction; the int constructor resolves it from a
     * string resource straight away.
     */
    private String mMessage;
    /**
     * Public and created lazily; it is null whenever no dialog has been built since the last
     * dismissDialog.
     */
    public ProgressDialog dialog;
    private static final String tag = "AsyncLoader";
    private Context mContext;
    public AsyncLoader(Context context) {
        mContext = context;
        mMessage = "正在努力获取数据.....";
    }
    public AsyncLoader(Context context, String msg) {
        mContext = context;
        mMessage = msg;
    }

    public AsyncLoader(Context context, int resId) {
        mContext = context;
        mMessage = mContext.getString(resId);
    }

    /**
     * Holds the task from execute until it finishes or is cancelled; a null value means the loader
     * is idle.
     */
    private AsyncTask<Params, Progress, Result> mLoadTask;

    public final synchronized void cancel(boolean mayInterruptIfRunning) {
        if (mLoadTask != null) {
            mLoadTask.cancel(mayInterruptIfRunning);
        }
    }

    public final synchronized Result get() throws InterruptedException,
            ExecutionException {
        // Blocks until the task finishes. Once onPostExecute has cleared the field, later calls
        // return null rather than the last result.
        return mLoadTask != null ? mLoadTask.get() : null;
    }

    public final synchronized boolean isCancelled() {
        // When no task exists, the loader counts as cancelled, so this returns true both before
        // the first run and after any run finishes.
        return mLoadTask != null ? mLoadTask.isCancelled() : true;
    }

    public final synchronized void execute(Params... params) {
        if (Utils.hasInternet(mContext)) {// 判断网络可用性
            // A second execute while a task is still running does nothing at all: it does not
            // queue and it shows no message.
            if (mLoadTask == null) {
                mLoadTask = new AsyncTask<Params, Progress, Result>() {

                    @Override
                    protected void onPreExecute() {
                        AsyncLoader.this.onPreExecute();
                        // 开启等待对话框
                        showProgressDialog();
                    }

                    @Override
                    protected Result doInBackground(Params... params) {
                        // An exception from the subclass is logged and swallowed, so onPostExecute
                        // gets null. Subclasses must treat a null result as failure.
                        Result result = null;
                        try {
                            result = AsyncLoader.this.doInBackground(params);
                        } catch (Exception e) {
                            Log.w(tag, e.getMessage(), e);
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Result result) {

                        try {
                            AsyncLoader.this.onPostExecute(result);
                            synchronized (this) {
                                // Clearing the task before closing the dialog lets a new execute
                                // start even if dismissDialog throws.
                                mLoadTask = null;
                            }
                            // 关闭对话框
                            dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            synchronized (this) {
                                mLoadTask = null;
                            }
                            if (e != null) {
                                dismissDialog();
                            }
                            Log.w(tag, e.getMessage(), e);
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        try {
                            AsyncLoader.this.onCancelled();
                            synchronized (this) {
                                mLoadTask = null;
                            }
                            // 关闭对话框
                            dismissDialog();
                        } catch (Exception e) {
                            synchronized (this) {
                                mLoadTask = null;
                            }
                            Log.w(tag, e.getMessage(), e);
                        }
                    }

                };

                try {

                    // An AsyncTask instance runs only once; a failure to start here is logged, and
                    // mLoadTask stays set, so later execute calls are skipped.
                    mLoadTask.execute(params);
                } catch (Exception e) {
                    Log.e(tag, e.getMessage(), e);
                }

            }
        } else {// 没有网络,弹出提示
            // With no network, no task is made and no hook runs; the user sees only this toast.
            Toast.makeText(mContext, "当前网络不可用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground方法之前的调用
     */
    protected void onPreExecute() {
    }

    /**
     * 异步任务执行完成后调用
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 异步任务执行被取消时调用
     */
    protected void onCancelled() {
    }

    /**
     * 用户实现方法
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 开启等待对话框
     */
    protected void showProgressDialog() {
        try {
            if (dialog == null) {
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // If the dialog is ever cancelled, the running task is cancelled with
                        // interruption, which leads to onCancelled instead of onPostExecute.
                        cancel(true);
                    }
                };
                dialog = new ProgressDialog(mContext);
                dialog.setMessage(mMessage);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(cancelListener);

                dialog.show();
            }
            dialog.show();
        } catch (Exception e) {
            Log.w(tag, e.getMessage(), e);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is always discarded, so the next showProgressDialog builds a new one with the
        // current message and context.
        dialog = null;
    }
}
