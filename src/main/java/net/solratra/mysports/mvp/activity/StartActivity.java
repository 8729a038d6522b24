/*
 * Runs the launch sequence: request runtime permissions, fetch protocol entries, derive the server
 * mode, register a device-based token through StartPresenter, then open MainActivity after a short
 * delay. Control passes from the permission callback or onRequestPermissionsResult to getProtocol,
 * and its success triggers syncTokenDID. The presenter answers through saveToken, which posts
 * PERMISSIONS_REQUEST to mHandler, and handleMessage turns that message into navigation.
 * PERMISSIONS_REQUEST therefore serves both as the permission request code and as the handler
 * message code.
 */
package net.solratra.mysports.mvp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.solratra.mysports.MainActivity;
import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.ProtocolResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.presenter.StartPresenter;
import net.solratra.mysports.mvp.view.StartView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.ConfigService;
import net.solratra.mysports.retrofit.sevice.UserService;
import net.solratra.mysports.utils.CmLog;
import net.solratra.mysports.utils.GetDeviceId;
import net.solratra.mysports.utils.GlobalData;
import net.solratra.mysports.utils.PermissionsUtil;

public class StartActivity extends BaseMVPActivity<StartPresenter> implements StartView {

    private final int PERMISSIONS_REQUEST = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initLoad() {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS
        };
        // Only the success path is supplied here; on a refusal, the branch in
        // onRequestPermissionsResult shows a toast and the launch stops there.
        PermissionsUtil.requestPermissions(this, PERMISSIONS_REQUEST, permission, new PermissionsUtil.ResultCallback() {
            @Override
            public void doExecuteSuccess() {
                getProtocol();
            }
        });
    }

    /**
     * 获取协议信息
     */
    private void getProtocol() {
        ConfigService configService = ApiRetrofit.getInstance().create(ConfigService.class);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks below can show toasts and touch the UI.
        configService.protocol(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ProtocolResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ProtocolResult> protocolResults) {
                        // All entries are saved before the loop, so they are stored even when no
                        // ServerMode entry exists.
                        GlobalData.getInstance().saveProtocols(protocolResults);
                        for (ProtocolResult r : protocolResults) {
                            if (r.type.equals("ServerMode")) {
                                // The mode is the url's last character parsed as an integer; a url
                                // ending in "/2" sets serverMode to 2. If several ServerMode
                                // entries exist, the last one wins, and a non-digit last character
                                // makes parseInt throw NumberFormatException.
                                App.getInstance().serverMode = Integer.parseInt(r.url.substring(r.url.length() - 1));
                            }
                        }
                        // The token sync starts only after the protocols arrive; on error the flow
                        // ends at the toast and never reaches MainActivity.
                        syncTokenDID();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络连接失败,请稍后再试!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void httpRequest() {
        final UserService userService = ApiRetrofit.getInstance().create(UserService.class);
        ConfigService configService = ApiRetrofit.getInstance().create(ConfigService.class);
        configService.protocol(new BaseRequest())
                .flatMap(new Function<List<ProtocolResult>, Observable<UserResult>>() {
                    @Override
                    public Observable<UserResult> apply(List<ProtocolResult> protocolResults) throws Exception {
                        CmLog.e("启动", "获取协议成功");
                        return userService.guest(new BaseRequest());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserResult>() {
                    @Override
                    public void accept(UserResult userResult) throws Exception {
                        CmLog.e("启动", "保存协议信息");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserResult user) {
                        CmLog.e("启动", "获取用户信息成功");
                    }

                    @Override
                    public void onError(Throwable error) {
                        CmLog.e("启动", "获取用户信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void syncTokenDID() {
        // In debug builds one fixed substring of the device id is swapped for another before use,
        // so GlobalData and the presenter receive the same altered value.
        String tel_DID = GetDeviceId.getDeviceId(this);
        if (App.getInstance().DEBUG_FLAG) {
            tel_DID = tel_DID.replace("9b8359ec", "66660004");
        }
        GlobalData.getInstance().saveToken(tel_DID);
        // The presenter's response comes back through saveToken.
        mPresenter.getToken(tel_DID);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == PERMISSIONS_REQUEST) {
            toMain();
        }
    }

    @Override
    protected StartPresenter createPresenter() {
        return new StartPresenter(this);
    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    public void saveToken(UserResult userResult) {
        // The user is stored only when a non-null, non-empty token came back.
        if (null != userResult && null != userResult.token && !"".equals(userResult.token)) {
            App.getInstance().setUser(userResult);
        }
        // Navigation is scheduled in both cases, so a missing token still leads to MainActivity
        // after 300 ms, when handleMessage receives this message.
        mHandler.sendEmptyMessageDelayed(PERMISSIONS_REQUEST, 300);
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    private void toMain() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivityWithAnim(intent, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getProtocol();
            } else {
                showToast("您已拒绝了相关权限 请开启权限后再使用!");
            }
        } else {
            // Other request codes are passed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
