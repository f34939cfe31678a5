/*
 * Records microphone audio as one or more AMR-NB segment files, joins them into one file when the
 * user finishes, and lets the user name and save the take. The start button cycles through
 * mCurrentState: the first press starts a new take, later presses pause and resume it, and each
 * resume opens a new segment that is appended to mList. The complete button merges mList into
 * mFileName, deletes the segment files and opens a save dialog, which renames the merged file and
 * returns a FileItem to the caller with RESULT_OK. A Timer thread advances the shared hour, minute
 * and second fields each second, and the main-thread handler draws them in tv_time.
 */
package com.android.mainbo.teacherhelper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.android.mainbo.teacherhelper.view.WheelImageView;
import com.yixia.camera.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MakeAudioActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = LoginActivity.class.getSimpleName();
    public static String KEY_AUDIO_FILE = "audio_info";
    public static String KEY_AUDIO_FORMAT = ".amr";
    private Button mStart, mComplete;
    private WheelImageView mWheelLeft, mWheelRight;
    private WheelImageView mSmallWheelLeft, mSmallWheelRight;
    private TextView tv_time;
    /**
     * App root dir plus "/audio/"; stays empty when no SD card root is found, and every segment,
     * merged and saved file is built from it.
     */
    private String mSavePath;
    private MediaRecorder mRecorder;
    private String tempFileHead = "temp_";
    /**
     * Paths of the segment files of the current take in recording order; stopRecord merges them in
     * this order.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * Path of the merged file written by stopRecord; the save dialog renames it or deletes it.
     */
    private String mFileName = "";
    /**
     * True between a pause and the next resume, so startRecord keeps the earlier segments instead
     * of clearing mList.
     */
    private boolean isPause = false;
    private AlertDialog mAlertDialog = null;
    private Timer timer;

    private int second = 0;
    private int minute = 0;
    private int hour = 0;
    /**
     * Set to the wall-clock ms at which the latest segment started recording.
     */
    private long limitTime = 0;

    /**
     * Files passed in by the caller; their titles are checked so a saved recording cannot reuse
     * one. Null when the caller sent none.
     */
    private List<FileItem> mFileList;

    private AudioState mCurrentState = AudioState.SATART;

    /**
     * Each value names what the start button shows and does on the next press: SATART when idle,
     * PAUSE while recording, CONTINUE while paused.
     */
    private enum AudioState {
        SATART, PAUSE, CONTINUE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_audio);
        initView();
        receiveData();
        // Without a root dir the temp cleanup and button setup are skipped, so the complete button
        // keeps its layout default.
        mSavePath = SDcardUtils.getAppRootDir();
        if (TextUtils.isEmpty(mSavePath)) {
            Toast.makeText(this, "您的设备没有SD卡，无法保存录音文件", Toast.LENGTH_SHORT).show();
        } else {
            mSavePath = mSavePath + "/audio/";
            // Removes temp_ segments left in the folder by an earlier take that never reached the
            // merge.
            deleteAllTempFiles();
            initButtonState();
        }
    }

    private void initView() {
        mStart = (Button) findViewById(R.id.btn_start);
        mComplete = (Button) findViewById(R.id.btn_complete);
        tv_time = (TextView) findViewById(R.id.tv_time);

        mWheelLeft = (WheelImageView) findViewById(R.id.wheel_left);
        mWheelRight = (WheelImageView) findViewById(R.id.wheel_right);
        mSmallWheelLeft = (WheelImageView) findViewById(R.id.wheel_small_left);
        mSmallWheelRight = (WheelImageView) findViewById(R.id.wheel_small_right);

        mStart.setOnClickListener(this);
        mComplete.setOnClickListener(this);
    }

    private void initButtonState() {
        tv_time.setText("00:00:00");
        setStartButtonState(mCurrentState);
        setStopButtonEnabled(false);

    }

    private void setStartButtonState(AudioState state) {
        if (state.equals(AudioState.SATART)) {
            mStart.setText("开始");
        } else if (state.equals(AudioState.PAUSE)) {
            mStart.setText("暂停");
        } else if (state.equals(AudioState.CONTINUE)) {
            mStart.setText("继续");
        }
    }

    private void setStopButtonEnabled(boolean isComplete) {
        if (isComplete) {
            mComplete.setEnabled(true);
        } else {
            mComplete.setEnabled(false);
        }
    }

    private void receiveData() {
        Intent intent = getIntent();
        // getSerializableExtra returns an untyped object, so the cast to List<FileItem> is
        // unchecked.
        if (intent.getExtras().containsKey("filelist")) {
            mFileList = (List<FileItem>) intent.getSerializableExtra("filelist");
        }
    }

    /**
     * Created on the main thread, so its messages run there; the Timer thread cannot touch tv_time
     * directly and posts a message to this handler instead. The message content is ignored and
     * only the counters are drawn.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_time.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute, second));
            super.handleMessage(msg);
        }
    };

    /**
     * Carries seconds into minutes and minutes into hours, for example 0:59:59 becomes 1:00:00 on
     * the next tick. Counters are not reset here, so a resume keeps counting from the paused
     * value.
     */
    private void recordTime() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second = second + 1;
                if (second >= 60) {
                    second = 0;
                    minute = minute + 1;
                    if (minute >= 60) {
                        minute = 0;
                        hour = hour + 1;
                    }
                }
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        // The first tick comes one second after the start press, then one every second until the
        // timer is cancelled.
        timer.schedule(timerTask, 1000, 1000);

    }

    /**
     * Cancelling stops further ticks, but tv_time keeps its old text until the handler next runs.
     */
    private void initRecordTime() {
        minute = 0;
        hour = 0;
        second = 0;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_start:
            // 检测内存空间
            if (FileUtils.showFileAvailable() < 100.0) {
                ToastView.makeText(this, R.string.record_audio_check_available_faild,
                        Toast.LENGTH_SHORT);
                ToastView.show();
            } else {
                // Idle press: starts a new take with counters at zero.
                if (mCurrentState.equals(AudioState.SATART)) {
                    setStartButtonState(AudioState.PAUSE);
                    mCurrentState = AudioState.PAUSE;
                    setStopButtonEnabled(true);

                    initRecordTime();
                    startRecord();
                    recordTime();
                    startForwardAnimation();
                } else if (mCurrentState.equals(AudioState.PAUSE)) {
                    setStartButtonState(AudioState.CONTINUE);
                    mCurrentState = AudioState.CONTINUE;
                    try {
                        // Recording press: stops the current segment and keeps its file for the
                        // merge.
                        pauseRecord();
                        startRecordPlayingDoneAnimation();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (mCurrentState.equals(AudioState.CONTINUE)) {
                    setStartButtonState(AudioState.PAUSE);
                    mCurrentState = AudioState.PAUSE;
                    try {
                        // Paused press: isPause is still true, so startRecord appends a new
                        // segment to mList and the clock resumes from its paused value.
                        startRecord();
                        recordTime();
                        startForwardAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        case R.id.btn_complete:
            if (FileUtils.showFileAvailable() < 100.0) {
                ToastView.makeText(this, R.string.record_audio_check_available_faild,
                        Toast.LENGTH_SHORT);
                ToastView.show();
            } else {
                setStartButtonState(AudioState.SATART);
                mCurrentState = AudioState.SATART;
                setStopButtonEnabled(false);
                stopAnimation();
                // 时长停在完成时的值，对话框关闭后不再走
                timer.cancel();
                // Must run before deleteAllTempFiles below, because the merge reads the temp
                // segments that the deletion removes.
                stopRecord();
                // 在出现对话框之前，删除所有的零时文件
                deleteAllTempFiles();
                showSaveDialog();
            }
            break;
        }

    }

    private void startRecord() {
        // A fresh take clears the segment list; after a pause the list is kept so the new segment
        // is merged after the earlier ones.
        if (!isPause) {
            mList.clear();
        }
        // 开始录音
        String fileName = mSavePath + tempFileHead + getTime() + KEY_AUDIO_FORMAT;
        // Creates the audio folder on first use so that MediaRecorder can open the output file.
        File filePathTemp = new File(mSavePath);
        if (!filePathTemp.exists()) {
            filePathTemp.mkdirs();

        }
        File fileAudio = new File(fileName);
        if (!fileAudio.exists()) {
            try {
                fileAudio.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        // Cleared here so that only a later pauseRecord marks the take as paused.
        isPause = false;
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风

        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置输出文件的格式

        mRecorder.setOutputFile(fileName);// 设置输出文件的路径

        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码

        /* ③准备 */
        try {
            // If prepare fails the recorder is released and nulled and the screen closes; the null
            // check below then skips start so no segment is recorded.
            mRecorder.prepare();
        } catch (Exception e) {
            Toast.makeText(this, "录音器启动失败，请返回重试！", Toast.LENGTH_LONG).show();
            setStopButtonEnabled(false);
            mRecorder.release();
            mRecorder = null;
            finish();
        }
        if (mRecorder != null) {
            /* ④开始 */
            mRecorder.start();
            // The path enters mList only after start, so a segment that never recorded is not
            // merged.
            mList.add(fileName);
            /* 获取开始时间* */
            limitTime = System.currentTimeMillis();
        }
    }

    private void pauseRecord() throws InterruptedException {
        /* ⑤停止 */
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就暂停时还没有录到数据，stop失败：这一段是空的，不参与合成
            mList.remove(mList.size() - 1);
        }
        /* ⑥释放 */
        mRecorder.release();
        // Cancelling the timer freezes the counters at their paused value; recordTime makes a new
        // timer on resume.
        timer.cancel();
        isPause = true;
    }

    /**
     * Merges the segments byte by byte. Each AMR-NB file begins with the 6-byte "#!AMR\n" header,
     * so the first segment is copied whole and later ones drop those 6 bytes, leaving one header
     * for the whole output.
     */
    private void stopRecord() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        isPause = false;
        // 录音合成
        mFileName = mSavePath + getTime() + KEY_AUDIO_FORMAT;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(mFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (fileOutputStream == null)
            return;
        try {
            File file = null;
            for (int i = 0; i < mList.size(); i++) {
                file = new File(mList.get(i));
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available(), so one read normally takes in the whole
                // segment.
                byte[] mByte = new byte[fileInputStream.available()];
                int length = mByte.length;
                // 第一个长度不需要去头
                if (i == 0) {
                    while ((fileInputStream.read(mByte)) > 0) {
                        fileOutputStream.write(mByte, 0, length);
                    }
                }
                // 其余的长度需要去头
                else {
                    // Skips the header: for a 1006-byte segment this writes bytes 6 to 1005, a
                    // 1000-byte body.
                    while ((fileInputStream.read(mByte)) > 0) {
                        fileOutputStream.write(mByte, 6, length - 6);
                    }
                }
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "录音合成出错，请重试！", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only names starting with tempFileHead; merged and saved recordings in the same
     * folder stay.
     */
    private void deleteAllTempFiles() {
        File root = new File(mSavePath);
        if (root.exists()) {
            File files[] = root.listFiles();
            // 有删除的删除，没有删除的跳过
            for (File file : files) {
                String name = file.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.startsWith(tempFileHead)) {
                        if (file.exists())
                            file.delete();
                        else {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the merge; if no merged file exists only a toast is shown and no dialog opens.
     */
    private void showSaveDialog() {
        final File file = new File(mFileName);
        if (!file.exists()) {
            Toast.makeText(this, "保存文件失败，请重新尝试!", Toast.LENGTH_SHORT).show();
        } else {
            mAlertDialog = new AlertDialog.Builder(this).create();
            // The window feature is requested before show, and the custom layout is set on the
            // window only after show.
            mAlertDialog.requestWindowFeature(Window.FEATURE_ACTION_BAR);
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM by default, which keeps the keyboard
            // from appearing for the EditText; clearing it and forcing soft input lets the user
            // type the name at once.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            window.setContentView(R.layout.alert_dialog_audio_save);

            TextView tv_duration_for_save = (TextView) window
                    .findViewById(R.id.tv_duration_for_save);
            final EditText et_filename_for_save = (EditText) window
                    .findViewById(R.id.et_filename_for_save);

            Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
            Button btn_submit = (Button) window.findViewById(R.id.btn_submit);

            // The counters hold the time at which complete was pressed, because the timer was
            // cancelled there.
            String duration = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
            tv_duration_for_save.setText(duration);

            // 默认命名
            et_filename_for_save.setText(getDefaultFileName());

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 新建名字
                    String filename = et_filename_for_save.getText().toString();
                    if (TextUtils.isEmpty(filename)) {
                        Toast.makeText(MakeAudioActivity.this, "文件名不能为空.", Toast.LENGTH_SHORT).show();
                    } else {
                        // 重复名字检查
                        if (mFileList != null && mFileList.size() > 0) {
                            for (FileItem item : mFileList) {
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    if (filename.equals(item.getTitle())) {
                                        Toast.makeText(MakeAudioActivity.this,
                                                "与主页文件名相同了,请更换其他名称!", Toast.LENGTH_SHORT)
                                                .show();
                                        return;
                                    }
                                }
                            }
                        }

                        try {
                            String fullpath = mSavePath + filename + KEY_AUDIO_FORMAT;
                            // The merged file keeps its timestamp name until this rename; if it
                            // fails the dialog stays open and the file is kept.
                            if (!file.renameTo(new File(fullpath))) {
                                Toast.makeText(MakeAudioActivity.this, "保存文件失败，请重新尝试!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The user id comes from the Base64-encoded UserInfo stored under the
                            // "UserInfo" key; any exception from here on is only printed and the
                            // dialog stays open.
                            Object cache = SPUtils.get(MakeAudioActivity.this, "UserInfo", "");
                            UserInfo mUserInfo = (UserInfo) Base64Utils
                                    .decodeBase64((String) cache);
                            String userId = mUserInfo.userId;

                            FileItem item = new FileItem();
                            item.setUserId(userId);
                            item.setSModifiedTime(DateUtils.getCreateTime(""));
                            item.setIsupload(1);
                            item.setLocalPath(fullpath);

                            item.setLocalPath(fullpath);
                            item.setTitle(com.android.mainbo.teacherhelper.utils.FileUtils.getFileName(fullpath));
                            item.setMediatype(Constants.MEDIA_TYPE_AUDIO);

                            // 返回记录
                            Intent intent = new Intent(MakeAudioActivity.this, IndexActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(KEY_AUDIO_FILE, item);
                            intent.putExtras(bundle);
                            MakeAudioActivity.this.setResult(RESULT_OK, intent);
                            mAlertDialog.dismiss();
                            Toast.makeText(MakeAudioActivity.this, "录音保存成功!", Toast.LENGTH_SHORT)
                                    .show();
                            initRecordTime();
                            // Fires a refresh message through MsgCenter before the screen closes.
                            MsgCenter.fireNull("msg_refresh_video", 110);

                            MakeAudioActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Resets the counters, removes the temp segments and the merged file and redraws
            // 00:00:00. The dialog closes and the screen stays open for a new take. Closing the
            // dialog with back does the same.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    btn_cancel.performClick();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initRecordTime();
                    deleteAllTempFiles();
                    file.delete();
                    initRecordTime();
                    handler.sendEmptyMessage(1);
                    mAlertDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases a recorder and stops a clock still running when the screen closes, for example
        // while recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        initRecordTime();
        super.onDestroy();
    }

    /**
     * Returns the text after the last separator, for example "/a/b/c.amr" gives "c.amr"; with no
     * separator lastIndexOf gives -1, so the whole string is returned.
     */
    public String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        }
    }

    private boolean limitTime() {
        limitTime = System.currentTimeMillis() - limitTime;
        if (limitTime >= 1100) {
            limitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Millisecond resolution with the pattern yyyy-MM-dd_HH-mm-ss-SSS, so a pause and resume within
     * one second still get two segment files. Temp and merged file names are built from it.
     */
    private String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Uses getTime's pattern without the milliseconds, so the suggested name matches the merged
     * file's timestamp style.
     */
    private String getDefaultFileName() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Speed values passed to WheelImageView; the pause animation uses the SUPER_FAST pair and
     * recording uses the FAST pair.
     */
    private final static long SMALL_WHEEL_SPEED_SUPER_FAST = 100;
    private final static long SMALL_WHEEL_SPEED_FAST = 200;
    private final static long WHEEL_SPEED_SUPER_FAST = 100;
    private final static long WHEEL_SPEED_FAST = 300;

    /**
     * Run on pause, with the SUPER_FAST speeds, direction false and a final argument of 4 on all
     * four wheels.
     */
    private void startRecordPlayingDoneAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_SUPER_FAST, false, 4);
        mWheelRight.startAnimation(WHEEL_SPEED_SUPER_FAST, false, 4);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
    }

    /**
     * Run when recording starts or resumes, with direction true on all four wheels.
     */
    private void startForwardAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_FAST, true);
        mWheelRight.startAnimation(WHEEL_SPEED_FAST, true);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
    }

    private void startBackwardAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_FAST, false);
        mWheelRight.startAnimation(WHEEL_SPEED_FAST, false);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
    }

    /**
     * Called on complete, after which no wheel animation is started until the next recording.
     */
    private void stopAnimation() {
        mWheelLeft.stopAnimation();
        mWheelRight.stopAnimation();
        mSmallWheelLeft.stopAnimation();
        mSmallWheelRight.stopAnimation();
    }

}
