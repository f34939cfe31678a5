/*
 * Plays one local audio file named by an intent extra, with a start/pause/continue button, a stop
 * button, an elapsed-time clock, a progress bar and spinning wheel views. onCreate reads the
 * FileItem, then preparePlayer opens the file once to learn its length in seconds, which becomes
 * the progress bar maximum and the duration label. Each tap on start moves mCurrentState through
 * SATART, PAUSE and CONTINUE, and the first play goes through playRecord, which builds a fresh
 * MediaPlayer. A Timer adds one second per tick to hour/minute/second on its own thread and posts
 * to handler, which redraws the clock and progress on the main thread; pauses carry the unfinished
 * part of a second in limitDuration.
 */
package com.android.mainbo.teacherhelper.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.view.WheelImageView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayAudioActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = PlayAudioActivity.class.getSimpleName();

    private Button mStart, mComplete;
    private MediaPlayer mPlayer = null;
    private ProgressBar mProgressBar;
    private int mDuration;
    private WheelImageView mWheelLeft, mWheelRight, mSmallWheelLeft, mSmallWheelRight;
    private String playFileName = null;
    private FileItem fileItem = null;
    /**
     * The state names the label on the start button, i.e. what the next tap does: SATART means
     * idle, PAUSE means playing now, CONTINUE means paused.
     */
    private AudioState mCurrentState = AudioState.SATART;
    private String mSavePath;
    private enum AudioState {
        SATART, PAUSE, CONTINUE
    }

    /**
     * Elapsed playback clock, advanced only by addSecond and cleared by initRecordTime; handler
     * formats it and getSecond turns it into the progress value.
     */
    private int second = 0;// 计时
    private int minute = 0;
    private int hour = 0;
    /**
     * Wall-clock millis of the last play start or resume; a pause measures the part second played
     * since then.
     */
    private long limitTime = 0;
    /**
     * Milliseconds under one second gathered across pauses; each time it reaches 1000, one second
     * goes onto the clock and 1000 is taken off.
     */
    private long limitDuration = 0;
    private static final long WHEEL_SPEED_FAST = 300;
    private static final long WHEEL_SPEED_SUPER_FAST = 100;
    private static final long SMALL_WHEEL_SPEED_FAST = 200;
    private static final long SMALL_WHEEL_SPEED_SUPER_FAST = 100;
    private TextView tv_time, tv_duration, tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        initView();
        // Title and player setup happen only when receiveData returns true.
        if (receiveData()){
            if(!TextUtils.isEmpty(fileItem.getTitle())){
                tv_title.setText(fileItem.getTitle());
            }


            //获取保存目录
            mSavePath = SDcardUtils.getAppRootDir();
            // With no storage root the toast is shown and no player is prepared, so initState is
            // skipped as well.
            if (TextUtils.isEmpty(mSavePath)) {
                Toast.makeText(this, "您的设备没有SD卡，无法保存录音文件", Toast.LENGTH_SHORT).show();
            } else {
                mSavePath += "/audio/";

                playFileName = fileItem.getLocalPath();
                if (preparePlayer()) {
                    initState();
                }
            }
        };

    }

    // 加载显示的数据
    private boolean receiveData() {
        Intent intent = getIntent();
        if (intent.getExtras().containsKey("audio")) {
            fileItem = (FileItem) intent.getSerializableExtra("audio");
            if(fileItem==null) {
                ToastUtil.ShowNormalToast("获取文件信息失败");
                return false;
            }
        }

        return true;
    }

    private void initView() {
        mStart = (Button) findViewById(R.id.btn_start);
        mComplete = (Button) findViewById(R.id.btn_complete);
        mWheelLeft = (WheelImageView) findViewById(R.id.wheel_left);
        mWheelRight = (WheelImageView) findViewById(R.id.wheel_right);
        mSmallWheelLeft = (WheelImageView) findViewById(R.id.wheel_small_left);
        mSmallWheelRight = (WheelImageView) findViewById(R.id.wheel_small_right);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_title= (TextView) findViewById(R.id.tv_title);
        mProgressBar.setIndeterminate(false);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        mStart.setOnClickListener(this);
        mComplete.setOnClickListener(this);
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

    private void initState() {
        tv_time.setText("00:00:00");
        setStartButtonState(mCurrentState);
        setStopButtonEnabled(false);
        // Progress is kept in whole seconds, matching the maximum set from mDuration.
        setProgressBarPercent(0);
    }

    /**
     * Releases any earlier player first; if the file cannot be opened or prepared, the new player
     * is released, mPlayer is left null, a toast is shown and false is returned.
     */
    private boolean preparePlayer() {
        boolean prepared = true;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mPlayer.getDuration();
                // Milliseconds truncate to whole seconds: 65432 ms gives 65, shown as "01:05".
                mDuration = duration / 1000;
                mProgressBar.setMax(mDuration);
                String timeStr = secToTime(mDuration);
                tv_duration.setText(timeStr);
            }
        });
        try {
            mPlayer.setDataSource(playFileName);
            mPlayer.prepare();
        } catch (Exception e) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            Toast.makeText(this, "播放失败,可返回重试！", Toast.LENGTH_LONG).show();
            prepared = false;
        }
        return prepared;
    }

    public void setProgressBarPercent(int second) {
        if (mProgressBar != null)
            mProgressBar.setProgress(second);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (mCurrentState.equals(AudioState.SATART)) {
                    setStartButtonState(AudioState.PAUSE);
                    mCurrentState = AudioState.PAUSE;
                    setStopButtonEnabled(true);
                    // Called after the state is set to PAUSE, so a failure inside playRecord can
                    // put the state back to SATART; the clock and wheels start only if it did not.
                    playRecord();
                    if (mCurrentState.equals(AudioState.PAUSE)) {
                        recordTime();// 启动播放计时器
                        startForwardAnimation();
                    }
                } else if (mCurrentState.equals(AudioState.PAUSE)) {
                    setStartButtonState(AudioState.CONTINUE);
                    mCurrentState = AudioState.CONTINUE;
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    // The timer ticks once per full second since limitTime, so this remainder is
                    // the part second it has not counted; e.g. 2700 ms of play gives two ticks and
                    // 700 here, and a later 500 ms stretch makes 1200, which adds a second and
                    // leaves 200.
                    long partialMillis = (System.currentTimeMillis() - limitTime) % 1000;
                    limitDuration += partialMillis;
                    if (limitDuration >= 1000) {
                        addSecond();
                        limitDuration = limitDuration - 1000;
                    }
                    limitTime = System.currentTimeMillis();
                    // Redraws the clock at once so a second just added shows; handleMessage does
                    // not read the message code.
                    handler.sendEmptyMessage(1);
                    // A cancelled Timer cannot schedule again, so recordTime creates a new one on
                    // resume.
                    timer.cancel();
                    startRecordPlayingDoneAnimation();
                } else if (mCurrentState.equals(AudioState.CONTINUE)) {
                    setStartButtonState(AudioState.PAUSE);
                    mCurrentState = AudioState.PAUSE;
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    // Resuming restarts the part-second measurement; the new timer's first tick
                    // comes a full second later.
                    limitTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(1);
                    recordTime();
                    startForwardAnimation();
                }
                break;
            case R.id.btn_complete:
                setStartButtonState(AudioState.SATART);
                mCurrentState = AudioState.SATART;
                setStopButtonEnabled(false);
                if (mPlayer != null) {
                    // A stopped player cannot start until prepared again; the next start goes
                    // through playRecord, which builds a new one.
                    mPlayer.stop();
                }
                stopAnimation();
                tv_time.setText("00:00:00");
                initRecordTime();
                break;
            default:
                break;
        }
    }

    /**
     * Always replaces any existing player, including the one preparePlayer made, and plays from
     * the beginning; on failure it resets clock, state and buttons, so onClick sees SATART and
     * skips the timer and wheels.
     */
    private void playRecord() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成方法
                mPlayer.release();
                mPlayer = null;
                tv_time.setText("00:00:00");
                stopAnimation();
                initRecordTime();
                mCurrentState = AudioState.SATART;
                setStartButtonState(AudioState.SATART);
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mPlayer.getDuration();
                int seconds = duration / 1000;
                String timeStr = secToTime(seconds);
                tv_duration.setText(timeStr);
            }
        });
        try {
            mPlayer.setDataSource(playFileName);
            mPlayer.prepare();
            mPlayer.start();
            // Marks the start of playback for the part-second sums made on pause.
            limitTime = System.currentTimeMillis();
        } catch (Exception e) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            initRecordTime();
            mCurrentState = AudioState.SATART;
            setStartButtonState(AudioState.SATART);
            setStopButtonEnabled(false);
            Toast.makeText(this, "播放失败,可返回重试！", Toast.LENGTH_LONG).show();
        }

    }

    private void recordTime() {
        TimerTask recordTimerTask = new TimerTask() {

            @Override
            public void run() {
                addSecond();
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        // First tick after one second, then every second; run executes on the Timer thread, so the
        // view update is posted through handler.
        timer.schedule(recordTimerTask, 1000, 1000);
    }

    /**
     * Adds one second to the shown time, carrying into minutes and hours.
     */
    private void addSecond() {
        second = second + 1;
        // E.g. 00:59:59 becomes 01:00:00 after both carries.
        if (second >= 60) {
            second = 0;
            minute = minute + 1;
            if (minute >= 60) {
                minute = 0;
                hour = hour + 1;
            }
        }
    }

    private void initRecordTime() {
        minute = 0;
        hour = 0;
        second = 0;
        limitDuration = 0;
        // timer is null until the first start.
        if (timer != null) {
            timer.cancel();
        }

        setProgressBarPercent(0);

    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        initRecordTime();
        super.onDestroy();
    }

    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_time.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute, second));
            setProgressBarPercent(getSecond(hour, minute, second));
            super.handleMessage(msg);
        }
    };
    private Timer timer;

    /**
     * Under an hour the result is mm:ss, otherwise hh:mm:ss; e.g. 65 gives "01:05", and 3725 gives
     * 62 minutes, so hour 1, minute 2, second 5, "01:02:05". Zero or negative gives "00:00", and
     * over 99 hours returns a fixed cap string.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * E.g. 1, 2, 5 gives 3600 + 120 + 5 = 3725; negative hour or minute values add nothing.
     */
    public static int getSecond(int hour, int minute, int second) {
        int totalSecond = 0;
        if (hour > 0) {
            totalSecond += hour * 60 * 60;
        }
        if (minute > 0) {
            totalSecond += minute * 60;
        }
        totalSecond += second;
        return totalSecond;
    }

    /**
     * Pads 0 to 9 with a leading zero; every other value, negatives included, prints as it is.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    private void startRecordPlayingDoneAnimation() {
        mWheelLeft.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
        mWheelRight.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 4);
    }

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

    private void stopAnimation() {
        mWheelLeft.stopAnimation();
        mWheelRight.stopAnimation();

        mSmallWheelLeft.stopAnimation();
        mSmallWheelRight.stopAnimation();
    }
}
