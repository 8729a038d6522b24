/*
 * Runs the phone-number login and registration screen, with the mode picked by the launching
 * intent (17 registers, 18 logs in). The user asks for an SMS code, which starts a countdown whose
 * start time is kept in GlobalData, so reopening the screen resumes it. Text watchers enable the
 * submit row only when both fields look complete. Submitting calls the presenter, which reports
 * back through updateTips, loginResult, regResult or showError. A completed update posts handler
 * message 200 half a second later, which sets the result, broadcasts a user update and closes the
 * login flow.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.MainActivity;
import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.common.CommonConfigs;
import net.solratra.mysports.component.ClearEditText;
import net.solratra.mysports.manager.AppManager;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.ProtocolResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.presenter.LoginOrRegPresenter;
import net.solratra.mysports.mvp.view.LoginOrRegActivityView;
import net.solratra.mysports.utils.GetDeviceId;
import net.solratra.mysports.utils.GlobalData;
import net.solratra.mysports.utils.StringUtils;

public class LoginOrRegisterActivity extends BaseMVPActivity<LoginOrRegPresenter> implements LoginOrRegActivityView {
    @BindView(R.id.et_phone)
    ClearEditText et_phone;
    @BindView(R.id.et_code)
    ClearEditText et_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.iv_phone_icon)
    ImageView iv_phone_icon;
    @BindView(R.id.iv_success)
    ImageView iv_success;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    public static final String INTENT_CODE_ACTION = "intent_code_action";
    // 17 = register, 18 = login
    public int action = 18;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initLoad() {
        // A missing extra falls back to 18, so the screen defaults to login.
        action = getIntent().getIntExtra(INTENT_CODE_ACTION, 18);
        // Runs before the watchers are attached, so a countdown left from an earlier visit is
        // restored straight away.
        checkCodeTime();
        et_phone.addTextChangedListener(new TextChanged());
        et_code.addTextChangedListener(new TextChanged());
        // Starts disabled because the watchers only run after the first edit.
        ll_submit.setEnabled(false);
        setTitle();
        // Skipping only makes sense with a stored non-blank token, so it is hidden otherwise.
        if (GlobalData.getInstance().getToken() == null || "".equals(GlobalData.getInstance().getToken().trim())) {
            tv_skip.setVisibility(View.GONE);
        }
    }


    /**
     * 获取协议
     */
    private void getProtocol() {
        // Nothing is shown when no "ProtocolService" entry is cached, and tv_protocol keeps its
        // layout visibility.
        final ProtocolResult protocolResult = GlobalData.getInstance().getProtocol("ProtocolService");
        if (protocolResult != null) {
            // 注册后表示同意
            String protocolText = "注册后表示同意" + protocolResult.name;

            SpannableString amountS = new SpannableString(protocolText);
            amountS.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_3FA8AB));
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginOrRegisterActivity.this, WebViewActivity.class);
                    intent.putExtra("url", protocolResult.url);
                    startActivityWithAnim(intent, false);
                }
            }, 7, protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_protocol.setText(amountS);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
            tv_protocol.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题内容
     */
    private void setTitle() {
        // Only register mode shows the protocol link; any action other than 17 or 18 leaves the
        // labels untouched.
        if (action == 17) {
            tv_tips.setText("确认注册");
            tv_title.setText("账号注册");
            getProtocol();

        } else if (action == 18) {
            tv_tips.setText("登录");
            tv_title.setText("账号登录");
        }
    }


    @OnClick({R.id.tv_get_code,R.id.ll_submit,R.id.tv_skip})
    protected void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code: {
                String phone = et_phone.getText().toString();
                if (!StringUtils.isMobilePhone(phone)) {
                    showToast("请输入合法的手机号!");
                    return;
                }

                Long current = System.currentTimeMillis();
                Long codetime = GlobalData.getInstance().getCodeTime();
                // A request is only sent once the stored send time is more than code_interval_time
                // seconds old; an earlier tap does nothing and shows no message. For example, with
                // an interval of 60, a tap 45 s after the last send is ignored.
                if ((current - codetime) > CommonConfigs.code_interval_time * 1000) {//超过60秒
                    // The time is saved before the request so CodeTimeRunnable, which reads it
                    // back, counts from this send.
                    GlobalData.getInstance().saveCodeTime(current);
                    UserParam userParam = new UserParam();
                    userParam.phone = phone;
                    userParam.token = GlobalData.getInstance().getToken();
                    if (action == 18) {
                        // The server type is 2 for login and 1 for register.
                        userParam.type = 2;
                    } else if (action == 17) {
                        userParam.type = 1;
                    }
                    mPresenter.validate(userParam);
                    mHandler.post(new CodeTimeRunnable());
                }
                break;
            }

            case R.id.ll_submit: {
                String phone = et_phone.getText().toString();
                if (!StringUtils.isMobilePhone(phone)) {
                    showToast("请输入合法的手机号!");
                    return;
                }
                String code = et_code.getText().toString();
                if (code == null || "".equals(code.trim())) {
                    showToast("请输入验证码");
                    return;
                }

                // Disabled before the request to block double submits; showError turns it back on.
                setEnabled(false);

                UserParam userParam = new UserParam();
                phone = et_phone.getText().toString();
                userParam.phone = phone;
                userParam.ValidateCode = code;
                userParam.token = GlobalData.getInstance().getToken();
                // A missing token, or one under 10 characters, is replaced by the device id. That
                // id is saved as the token, and the value read back is the one sent.
                if (userParam.token == null || userParam.token.length() < 10) {
                    // 获取手机机器码
                    String deviceID = GetDeviceId.getDeviceId(this);

                    if (App.getInstance().DEBUG_FLAG) {
                        deviceID = deviceID.replace("9b8359ec", "66660004");
                    }
                    GlobalData.getInstance().saveToken(deviceID);
                    userParam.token = GlobalData.getInstance().getToken();
                }
                if (action == 17) {
                    mPresenter.reg(userParam);
                } else if (action == 18) {
                    mPresenter.login(userParam);
                }
                break;
            }

            case R.id.tv_skip:
                Intent intent=new Intent(this,MainActivity.class);
                intent.putExtra("intent_delivery_intent_main_tab_index",0);
                // Opens the main screen on tab index 0.
                startActivityWithAnim(intent,true);
                break;


        }
    }

    @Override
    protected void dialogCancel() {

    }

    /**
     * 是否需要显示对话框
     */
    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public void loginResult(UserResult userResult) {
        // A result without a token counts as a failure, and the action button label goes back to
        // its idle text.
        if (userResult != null && userResult.token != null) {
            App.getInstance().setUser(userResult);
        } else {
            tv_tips.setText("登录");
            iv_success.setVisibility(View.GONE);
        }
    }

    @Override
    public void regResult(UserResult userResult) {
        if (userResult != null && userResult.token != null) {
            App.getInstance().setUser(userResult);
        } else {
            tv_tips.setText("确认注册");
            iv_success.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTips(String tips, boolean isComplete) {
        tv_tips.setText(tips);
        if (isComplete) {
            iv_success.setVisibility(View.VISIBLE);
            // Message 200 fires after 500 ms, so the success icon is visible briefly before the
            // screen closes.
            mHandler.sendEmptyMessageDelayed(200, 500);
        } else {
            iv_success.setVisibility(View.GONE);
        }
    }

    /**
     * 校验验证码的发送时间
     */
    private void checkCodeTime() {
        Long currentTime = System.currentTimeMillis();
        Long codeTime = GlobalData.getInstance().getCodeTime();
        Long interval = currentTime - codeTime;
        // If the interval has not yet passed, the button stays disabled and the countdown resumes
        // from the stored time.
        if (interval < CommonConfigs.code_interval_time * 1000) {
            tv_get_code.setEnabled(false);
            mHandler.post(new CodeTimeRunnable());
        } else {
            tv_get_code.setText("获取");
            tv_get_code.setEnabled(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                tv_get_code.setEnabled(true);
                break;
            case 200:
                // The result code is the action itself, 17 or 18, so the caller can tell which
                // flow finished.
                setResult(action);
                sendBroadcast(new Intent("broadcast_filter_audio_update_user"));
                AppManager.getAppManager().finishLoginActivity();
                break;
            case 99:
                tv_get_code.setText("获取");
                tv_get_code.setEnabled(true);
                break;
            case 88:
                Long val = (Long) msg.obj;
                // msg.obj holds whole elapsed seconds, so the label shows the seconds left. For
                // example, with an interval of 60 and 12 seconds elapsed it shows "48秒".
                tv_get_code.setText((CommonConfigs.code_interval_time - val) + "秒");
                tv_get_code.setEnabled(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With a non-blank token, Back goes to the main screen and is consumed. Without one,
            // every activity is finished and the process exits.
            if(GlobalData.getInstance().getToken()!=null&&!"".equals(GlobalData.getInstance().getToken().trim())){
                Intent intent=new Intent(this,MainActivity.class);
                intent.putExtra("intent_delivery_intent_main_tab_index",0);
                startActivityWithAnim(intent,true);
                return true;
            }else {
                AppManager.getAppManager().finishAllActivity();
                finish();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected LoginOrRegPresenter createPresenter() {
        return new LoginOrRegPresenter(this);
    }

    class CodeTimeRunnable implements Runnable {

        @Override
        public void run() {
            Long currenttime = System.currentTimeMillis();
            Long codetime = GlobalData.getInstance().getCodeTime();
            // The runnable reposts itself every second while inside the interval, then sends 99
            // once to restore the "获取" label.
            if ((currenttime - codetime) < CommonConfigs.code_interval_time * 1000) {
                Message message = new Message();
                // Integer division truncates, so 12,900 ms elapsed reports 12 seconds.
                message.obj = Math.abs(currenttime - codetime) / 1000;
                message.what = 88;
                mHandler.sendMessage(message);
                mHandler.postDelayed(this, 1000);
            } else {
                mHandler.sendEmptyMessage(99);
            }
        }
    }

    /**
     * This only checks lengths: the trimmed phone must be exactly 11 characters and the code at
     * least 4. The stricter isMobilePhone check runs on submit.
     */
    private void inputCheck() {
        String phone = et_phone.getText().toString().trim();
        if (phone == null ||
                "".equals(phone.trim()) ||
                phone.length() != 11) {
            setEnabled(false);
            return;
        }
        /**
         * 验证码，至少4个字符
         */
        String code = et_code.getText().toString().trim();
        if (code == null ||
                "".equals(code.trim()) ||
                code.length() < 4) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
    }

    /**
     * 设置登录可用状态
     */
    private void setEnabled(boolean flags) {
        if (flags) {
            ll_submit.setEnabled(true);
        } else {
            ll_submit.setEnabled(false);
        }
    }

    class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields share this check, so editing either one re-evaluates the submit button.
            inputCheck();
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Resets the labels and re-enables submit so the user can retry after a failed request.
        setTitle();
        setEnabled(true);
    }
}
