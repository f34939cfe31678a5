/*
 * Runs a sign-up flow in three steps: request an SMS code for a phone number, check the typed
 * code, then submit a password. The number is stored in phoneNum when the code is requested, and
 * the expected code and its issue time live in BaseApplication's static fields, written by
 * CAPTCHAResponse. A content observer on the SMS provider is registered once, given et_code, and
 * removed in onDestroy. registerResponse handles the server's reply and, on success, returns the
 * phone number and password to the starting screen with RESULT_OK.
 */
package com.android.mainbo.teacherhelper.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.ContentObserver.SmsContent;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.LoginActivity;
import com.android.mainbo.teacherhelper.httpservice.VolleyRequest;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.TelNumMatch;
import com.android.mainbo.teacherhelper.utils.TimeCountUtil;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.view.EditTextWithDel;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    private EditTextWithDel et_phone,et_code,et_pwd1,et_pwd2;
    private Button btn_getCode;
    private RelativeLayout rela_next,rela_submit;
    private VolleyRequest volleyRequest;
    private View include_container;
    /**
     * Set by isNotEmpty on each code request; registration sends this value, not the current text
     * of et_phone.
     */
    private String phoneNum;
    /**
     * Created on the first code request only, so repeated requests do not register a second
     * observer.
     */
    private SmsContent smsContent;

    //创建View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container,false);

        init(view);
        return view;
    }

    //初始化
    public void init(View view) {

        et_phone = (EditTextWithDel) view.findViewById(R.id.et_phone);
        et_code = (EditTextWithDel) view.findViewById(R.id.et_code);
        btn_getCode = (Button) view.findViewById(R.id.btn_getCode);
        rela_next = (RelativeLayout) view.findViewById(R.id.rela_next);
        include_container = view.findViewById(R.id.include_container);
        // The password fields and the submit button sit inside include_container, which
        // setPassword makes visible once the code is verified.
        et_pwd1 = (EditTextWithDel)include_container.findViewById(R.id.et_pwd1);
        et_pwd2 = (EditTextWithDel)include_container.findViewById(R.id.et_pwd2);
        rela_submit = (RelativeLayout)include_container.findViewById(R.id.rela_submit);
        btn_getCode.setOnClickListener(this);
        rela_next.setOnClickListener(this);
        rela_submit.setOnClickListener(this);
        volleyRequest = new VolleyRequest(getActivity());
    }

    //检测手机号码合法性
    private boolean isPhone(String tel){
        if (new TelNumMatch(tel).matchNum()) {
            return true;
        }else{
            ToastUtil.showToast(getActivity(),"请输入正确的手机号");
        }
        return false;
    }

    //非空判断
    private boolean isNotEmpty(EditText view){
        // Besides checking, this stores the field's text in phoneNum.
        phoneNum = getEditTextData(view);
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.showToast(getActivity(),"请输入手机号");
            return false;
        }
        return true;
    }

    //获取输入的内容
    private String getEditTextData(EditText view){
        String etData = view.getText().toString();
        if (etData == null){
            etData = "";
        }
        return etData;
    }

    //获取验证码返回
    public void CAPTCHAResponse(int CAPTCHA){
        // Stores the expected code and the moment it arrived; the next-step check compares the
        // typed code and the elapsed time against both.
        BaseApplication.CAPTCHA = CAPTCHA;

        BaseApplication.sysTime = System.currentTimeMillis();
    }

    //注册返回
    public void registerResponse(String resultData){
        // "1" means the account was created, "2" that the user already exists, and any other
        // string a failure.
        if (resultData.equals("1")) {
            ToastUtil.ShowNormalToast("注册成功");
            Intent intent = new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userNumber",phoneNum);
            bundle.putString("password",getEditTextData(et_pwd2));
            intent.putExtras(bundle);
            // RESULT_OK goes back to the starting screen, with the phone number and password in
            // the extras.
            getActivity().setResult(android.app.Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if (resultData.equals("2")) {
            ToastUtil.ShowNormalToast("用户已存在");
        }else {
            ToastUtil.ShowNormalToast("注册失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_getCode:
                if(isNotEmpty(et_phone)){
                    if (isPhone(getEditTextData(et_phone))) {
                        // The countdown gets the code button, with a 60000 ms total and a 1000 ms
                        // step.
                        TimeCountUtil timer = new TimeCountUtil(btn_getCode, 60000, 1000);
                        timer.start();
                        volleyRequest.getCAPTCHA(getEditTextData(et_phone));
                        if (smsContent == null) {
                            // The observer is given et_code and a Handler created on the main
                            // thread, since onClick runs there.
                            smsContent = new SmsContent(getActivity(), new Handler(), et_code);
                            getActivity().getContentResolver().registerContentObserver(
                                    Uri.parse("content://sms/"), true, smsContent);
                        }
                    }
                }
                break;
            case R.id.rela_next:
                if (!TextUtils.isEmpty(getEditTextData(et_code))){
                    boolean CAPTCHAMatch;
                    try {
                        // Parsing makes the comparison numeric: a typed "0123" equals a stored
                        // 123, while "12a" fails to parse and counts as a mismatch.
                        CAPTCHAMatch = Integer.parseInt(getEditTextData(et_code)) == BaseApplication.CAPTCHA;
                    } catch (NumberFormatException e) {
                        CAPTCHAMatch = false;
                    }
                    // The code must also be fresh: the milliseconds elapsed since sysTime must be
                    // below activeTime, so a code received 30000 ms ago passes only if activeTime
                    // exceeds 30000.
                    if (CAPTCHAMatch &&
                            (System.currentTimeMillis() - BaseApplication.sysTime)<BaseApplication.activeTime) {
                        setPassword();
                    }else{
                        ToastUtil.ShowNormalToast("验证码不正确");
                    }
                    LogUtils.i("验证码时效:"+System.currentTimeMillis()+"\n"+BaseApplication.sysTime);
                }else{
                    ToastUtil.ShowNormalToast("请输入验证码");
                }

                break;
            case R.id.rela_submit:
                String pwd1 = getEditTextData(et_pwd1);
                String pwd2 = getEditTextData(et_pwd2);
                // Only length and equality are checked here; any six or more characters pass.
                if (pwd1.length()<6){
                    ToastUtil.showToast(getActivity(),"密码需要输入6位以上数字加字母组合");
                }else if (!pwd1.equals(pwd2)){
                    ToastUtil.showToast(getActivity(),"两次输入密码不一致，请重新输入");
                }else {
                    volleyRequest.registerRequest(phoneNum,pwd1);
                }
                break;
        }
    }

    //设置密码
    private void setPassword(){
        rela_next.setVisibility(View.GONE);
        include_container.setVisibility(View.VISIBLE);
        // Locking phone, code and button keeps phoneNum equal to the number that was verified.
        et_phone.setEnabled(false);
        et_code.setEnabled(false);
        btn_getCode.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (smsContent != null) {
            // Removes the observer registered in onClick so it stops receiving SMS changes once
            // the fragment is gone.
            getActivity().getContentResolver().unregisterContentObserver(smsContent);
        }
        super.onDestroy();
    }
}
