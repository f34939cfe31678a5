/*
 * Runs a countdown on a Button for resending a verification code: each tick disables the button
 * and shows the remaining seconds, and finishing re-enables it. Callers must call start().
 */
package com.android.mainbo.teacherhelper.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.android.mainbo.teacherhelper.R;

public class TimeCountUtil extends CountDownTimer{
        private Button btn;//按钮

        public TimeCountUtil(Button btn, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
                this.btn = btn;
        }
        @Override
        public void onFinish() {//计时完毕时触发
                btn.setText("重新获取验证码");
                btn.setClickable(true);
                btn.setBackgroundResource(R.drawable.btn_con_normal);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
        	btn.setClickable(false);
                // Integer division truncates, so 59999 ms shows 59.
                btn.setText("重新发送"+millisUntilFinished/1000+" 秒");
                btn.setBackgroundResource(R.drawable.btn_con_disable);
                Spannable span = new SpannableString(btn.getText().toString());
                // Indices 4 to 5 follow the four-character prefix, so in "重新发送59 秒" the 59 turns
                // red. With one digit left, the span covers the digit and the space.
                span.setSpan(new ForegroundColorSpan(Color.RED), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                btn.setText(span);
        }

}
