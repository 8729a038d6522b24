/*
 * Shows the signed-in user's profile and lets each field be edited: avatar, nickname, birthday,
 * sex and location, plus logout and a VIP entry. Each edit builds a UserParam with only the
 * changed field set and passes it to the presenter's updateProfile. On success the presenter's
 * info() is called, and its answer arrives in getUserResult, which stores the user in App and
 * redraws the screen. Nickname and location are edited in separate activities, and their answers
 * come back through onActivityResult, told apart by the request codes below.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.SearchResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.dialog.DialogSexItem;
import net.solratra.mysports.mvp.presenter.BasicInformationActivityPresenter;
import net.solratra.mysports.mvp.view.BasicInformationActivityView;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.utils.Base64Utils;
import net.solratra.mysports.utils.PermissionsUtil;

/**
 * 个人中心-基本资料
 */

public class BasicInformationActivity extends BaseMVPActivity<BasicInformationActivityPresenter>
        implements BasicInformationActivityView {

    @BindView(R.id.tv_nickName)
    TextView tv_nickName ;
    @BindView(R.id.tv_birthDay)
    TextView tv_birthDay ;
    @BindView(R.id.tv_location)
    TextView tv_location ;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_vipdays)
    TextView tv_vipdays;

    /**
     * Holds the last user drawn by initUI. The nickname screen is seeded from it, so initUI must
     * have run before any click.
     */
    private UserResult mUser;
    /**
     * The value 100 tags the camera and storage permission request, and the others tag child
     * activities. The values are distinct so that onActivityResult and onRequestPermissionsResult
     * can tell the answers apart.
     */
    public final int PERMISSIONS_REQUEST_GALLERY = 100;
    private final int REQUEST_CODE_LOCATION = 200;
    private final int REQUEST_CODE_NICKNAME = 300;
    private final int REQUEST_CODE_BIRTHDAY = 400;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_basicinformation;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("基本资料");
        initUI(App.getInstance().getCurrenUser());
    }

    private void initUI(UserResult result){
        // With no user there is nothing to show, so the screen closes.
        if(result == null){
            finish();
            return;
        }
        mUser = result;
        tv_nickName.setText(result.nickName);
        tv_birthDay.setText(result.birthday);
        tv_sex.setText(result.sexStr);
        tv_location.setText(result.address);
        // The phone number is followed by "已绑定", and VIP days show as "有效期 N 天"; for example, 30
        // days gives "有效期 30 天".
        tv_phone.setText(result.phone+"已绑定");
        tv_vipdays.setText("有效期 "+result.vipDays+" 天");
    }

    @OnClick({R.id.rl_updatehead, R.id.rl_nick, R.id.rl_birthday, R.id.rl_location, R.id.rl_sex,
            R.id.btn_logout, R.id.rl_vip})
    public void OnClick(View view){
        Intent intent;
        switch (view.getId()){
            case R.id.rl_updatehead:
                // The gallery opens from the success callback. The system's answer to the
                // permission dialog also arrives in onRequestPermissionsResult under code 100.
                PermissionsUtil.requestPermissions(this, PERMISSIONS_REQUEST_GALLERY,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtil.ResultCallback() {
                            @Override
                            public void doExecuteSuccess() {
                                openGalleryPick();
                            }
                        });
                break;
            case R.id.rl_location:
                intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResultWithAnim(intent,REQUEST_CODE_LOCATION);
                break;
            case R.id.rl_sex:
                // The dialog reports the chosen sex string, which is sent unchanged.
                DialogSexItem dialog = new DialogSexItem(this);
                dialog.setAction(new DialogSexItem.SexItemAction() {
                    @Override
                    public void action(String sex) {
                        UserParam param = new UserParam();
                        param.sex = sex;
                        mPresenter.updateProfile(param);

                    }
                });
                dialog.show();
                break;
            case R.id.rl_birthday:
                openTimePicker();
                break;
            case R.id.rl_nick:
                intent = new Intent(this, NickOrBirthdayEditActivity.class);
                // The current nickname is sent under the same extra key that the edit screen uses
                // to send the new name back.
                intent.putExtra("intent_delivery_intent_basicinfo_edit_nickname",mUser.nickName);
                startActivityForResultWithAnim(intent,REQUEST_CODE_NICKNAME);
                break;
            case R.id.btn_logout:
                // Playback is paused before the switch to the login screen with action code 18.
                PlayerManager.getInstance().onPausePlay();
                intent = new Intent(this, LoginOrRegisterActivity.class);
                intent.putExtra("intent_code_action",18);
                startActivityWithAnim(intent,true);
                break;
            case R.id.rl_vip:
                // The VIP screen opens only when the app's serverMode is 1. Any other mode shows a
                // "not supported in this version" toast.
                if(App.getInstance().serverMode == 1){
                    toActivityWithAnim(OpenVipMainActivity.class);
                }else{
                    showToast("当前版本不支持");
                }
                break;

        }
    }

    /**
     * The picker shows only year, month and day, starts at today's date and wraps its wheels.
     * Confirming sends the picked date as the new birthday.
     */
    private void openTimePicker(){
        //时间选择器
         TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                UserParam param = new UserParam();
                param.birthday = getTime(date);
                mPresenter.updateProfile(param);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚動
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_3FA8AB))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_3FA8AB))//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Formats in the default time zone as yyyy-MM-dd: a four-digit year, then a two-digit month
     * and a two-digit day, joined by hyphens.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_LOCATION:
                // A missing result or a missing extra, such as when the search screen is left with
                // Back, changes nothing. The result code is not checked here.
                if(data == null ||data.getSerializableExtra("intent_delivery_location")==null)
                {
                    return;
                }
                SearchResult result = (SearchResult)data.getSerializableExtra("intent_delivery_location");
                if(result!=null){
                    UserParam param = new UserParam();
                    param.address = result.title;
                    // the "no location" entry carries no coordinates
                    if(result.latLng != null){
                        param.latitude = result.latLng.getLatitude();
                        param.longitude = result.latLng.getLongitude();
                    }
                    mPresenter.updateProfile(param);
                    // The entry's title becomes the address. tv_location is updated at once,
                    // before the server answers, and is later redrawn from the refreshed user.
                    tv_location.setText(result.title);
                }
                break;
            case REQUEST_CODE_NICKNAME:
                // The edit screen reports a saved nickname with result code 300, the same value as
                // the request code. Any other result code, such as RESULT_CANCELED, leaves the
                // name unchanged.
                if(resultCode == REQUEST_CODE_NICKNAME){
                    UserParam param = new UserParam();
                    param.nickName = data.getStringExtra("intent_delivery_intent_basicinfo_edit_nickname");
                    mPresenter.updateProfile(param);
                }
                break;
        }

    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            // On devices whose brand matches the tested string, the gallery opens whatever the
            // grant result. On other devices only the first entry of grantResults is checked, and
            // a denial shows a toast asking the user to enable the permission.
            String brand = Build.BRAND;
            if ("Meizu".equals(brand)) {
                openGalleryPick();
            } else if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPick();
            } else {
                showToast("您已拒绝了相关权限 请开启权限后再使用!");
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openGalleryPick(){
        initGalleryDefaultConfig(new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first chosen photo is used, and an empty list does nothing.
                if(photoList == null || photoList.size() == 0){
                    return;
                }
                String imgPath = photoList.get(0);
                File file = new File(imgPath);
                if(file.exists()) {
                    try {
                        // The file is decoded to a Bitmap, turned into Base64 text and sent as the
                        // avatar. A read failure or a missing file shows "选取图片失败".
                        FileInputStream in = new FileInputStream(imgPath);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        String pic64Base = Base64Utils.bitmapToBase64(bitmap);
                        UserParam param = new UserParam();
                        param.avatar = pic64Base;
                        mPresenter.updateProfile(param);
                    } catch (IOException e) {
                        showToast("选取图片失败");
                        e.printStackTrace();
                    }
                }else{
                    showToast("选取图片失败");
                }


            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        },true);
        // If galleryConfig is still null after the setup call, the picker is not opened.
        if (galleryConfig == null) return;
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }

    @Override
    protected BasicInformationActivityPresenter createPresenter() {
        return new BasicInformationActivityPresenter(this);
    }

    @Override
    public void updateProfileSuccess(UserResult result) {
        // After each successful edit the whole user is fetched again, so the screen shows server
        // values. The "broadcast_filter_audio_update_user" broadcast is sent for listeners
        // elsewhere in the app.
        showToast("编辑成功!");
        mPresenter.info();
        sendBroadcast(new Intent("broadcast_filter_audio_update_user"));
    }

    @Override
    public void getUserResult(UserResult result) {
        // The fresh user replaces App's copy before the redraw, so later readers of getCurrenUser
        // see the edit.
        App.getInstance().setUser(result);
        initUI(result);
    }
}
