/*
 * Screen for sharing a combination: it collects a title, a description, a cover, a location and a
 * visibility flag, and submits them with the app-wide current element and selected audio list
 * through the presenter. initLoad sets up a live description counter and a four-column,
 * non-scrolling cover grid, then asks the presenter for covers, which come back through getCovers.
 * Clicks are routed by OnClic to the privacy dialog, to the location picker (whose answer lands in
 * onActivityResult), or to shareElementGroup. When the server answers with code 17 or 18,
 * onErrorCode opens login with request 200, and a matching login result reruns shareElementGroup;
 * newSuccess toasts and closes the screen.
 */
package net.solratra.mysports.mvp.activity.element;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.ClearEditText;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.CoversResult;
import net.solratra.mysports.model.response.SearchResult;
import net.solratra.mysports.mvp.activity.mine.LocationSearchActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.dialog.DialogPrivacyItem;
import net.solratra.mysports.mvp.presenter.ShareElementGroupActivityPresenter;
import net.solratra.mysports.mvp.view.ShareElementGroupActivityView;
import net.solratra.mysports.utils.DeviceUtils;

/**
 * 分享元素组合
 */

public class ShareElementGroupActivity extends BaseMVPActivity<ShareElementGroupActivityPresenter> implements ShareElementGroupActivityView {

    /**
     * Cover grid; its height is set explicitly in getCovers because the layout manager below
     * cannot scroll.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //name
    @BindView(R.id.et_title)
    ClearEditText et_title;

    /**
     * Shows the trimmed length of the description, and is hidden while the description is blank.
     */
    @BindView(R.id.tv_contentCount)
    TextView tv_contentCount;

    //简介
    @BindView(R.id.et_content)
    EditText et_content;

    //地址
    @BindView(R.id.tv_selected_address)
    TextView tv_selected_address;

    //是否公开
    @BindView(R.id.tv_public)
    TextView tv_public;

    /**
     * The same list instance is handed to the adapter, so filling it in getCovers and flipping
     * isSelected on its items changes what the grid shows once the adapter is notified.
     */
    List<CoversResult> mList = new ArrayList<>();

    /**
     * Starts as true and changes only through the privacy dialog callback; it is sent as
     * param.isPublic.
     */
    private boolean isPublic = true;
    /**
     * Null until the location picker returns a result; shareElementGroup refuses to submit while
     * it is null.
     */
    private SearchResult selectedLocation;
    /**
     * Set by a grid click; sharing is blocked while it is null.
     */
    private CoversResult selectedCover;

    /**
     * Request code for the location picker, matched in onActivityResult; login uses the separate
     * literal 200.
     */
    private final int REQUEST_CODE_LOCATION = 100;

    ShareElementGroupAdapter mAdapter;


    @Override
    protected ShareElementGroupActivityPresenter createPresenter() {
        return new ShareElementGroupActivityPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_element_shareelementgroup;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("分享元素組合");

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Counts characters after trimming, so "  ab  " shows 2, and whitespace-only text
            // hides the counter.
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (value != null && !"".equals(value.trim())) {
                    tv_contentCount.setText("" + value.trim().length());
                    tv_contentCount.setVisibility(View.VISIBLE);
                } else {
                    tv_contentCount.setVisibility(View.GONE);
                }
            }
        });


        mAdapter = new ShareElementGroupAdapter(this, mList);

        // Four columns with vertical scrolling turned off, so every cover row is visible only
        // because getCovers sizes the view to fit all of them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Keeps a single selection: every flag is cleared, the clicked item is flagged, and the
        // whole grid is redrawn.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CoversResult>() {
            @Override
            public void onItemClick(View v, CoversResult item) {
                selectedCover = item;
                for (CoversResult coversResult : mList) {
                    coversResult.isSelected = false;
                }
                item.isSelected = true;
                mAdapter.notifyDataSetChanged();
            }
        });
        //查询封面
        mPresenter.covers();
    }


    @Override
    protected void dialogCancel() {

    }

    /**
     * No loading indicator is requested for this screen's presenter calls.
     */
    @Override
    public boolean isShowLoading() {
        return false;
    }

    /**
     * One handler for the three clickable views; any other id does nothing.
     */
    @OnClick({R.id.ll_location, R.id.ll_isPublic, R.id.btn_share})
    public void OnClic(View view) {
        switch (view.getId()) {
            case R.id.ll_isPublic:
                DialogPrivacyItem dialogPrivacyItem = new DialogPrivacyItem(this);
                // The callback updates the flag and the label together, so the label always
                // matches what will be sent.
                dialogPrivacyItem.setAction(new DialogPrivacyItem.PrivacyItemAction() {
                    @Override
                    public void action(boolean ispublic) {
                        isPublic = ispublic;
                        if (isPublic) {
                            tv_public.setText("公开");
                        } else {
                            tv_public.setText("不公开");
                        }
                    }
                });
                dialogPrivacyItem.show();
                break;
            case R.id.ll_location:
                // The picked place comes back in onActivityResult under REQUEST_CODE_LOCATION.
                Intent intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResultWithAnim(intent, REQUEST_CODE_LOCATION);
                break;
            case R.id.btn_share:
                shareElementGroup();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: current element, a
     * non-empty audio list, title, description, cover, location. Title and description are checked
     * trimmed but sent as typed.
     */
    private void shareElementGroup() {

        if (App.getInstance().getCuurentElementResult() == null) {
            showToast("请选择元素类型");
            return;
        }

        if (App.getInstance().getSelectedAudioList().size() == 0) {
            showToast("当前没有播放的元素");
            return;
        }

        String title = et_title.getText().toString();
        if (title == null || "".equals(title.trim())) {
            showToast("请输入组合名称");
            return;
        }

        String textContent = et_content.getText().toString();
        if (textContent == null || "".equals(textContent.trim())) {
            showToast("请输入组合简介");
            return;
        }

        if (selectedCover == null) {
            showToast("请选择封面");
            return;
        }

        if (selectedLocation == null) {
            showToast("请选择位置信息");
            return;
        }

        ElementGroupParam param = new ElementGroupParam();

        // target and source are fixed strings; source "comb" marks the request as a combination.
        param.target = "community";
        param.title = title;
        param.textContent = textContent;
        param.elementId = App.getInstance().getCuurentElementResult().oid;
        param.cover = selectedCover.uuid;
        //组合合成的音频
        param.audios = App.getInstance().getSelectedAudioList();

        param.address = selectedLocation.address;
        //comb 表示组合
        param.source = "comb";

        //如果不显示位置,传经纬度
        if ("不显示位置".equals(selectedLocation.address) && selectedLocation.latLng != null) {
            // Coordinates are filled only when the address is exactly "不显示位置" and latLng is
            // present; in every other case latitude and longitude stay at their ElementGroupParam
            // defaults.
            param.latitude = selectedLocation.latLng.getLatitude();
            param.longitude = selectedLocation.latLng.getLongitude();
        }

        //是否公开
        param.isPublic = isPublic;

        //组合请求
        mPresenter.newS(param);
    }

    /**
     * The location case ignores resultCode and relies only on the returned extra; the login case
     * retries sharing with the values currently on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // The extra key has to match the one the location picker writes; the title is
                // displayed while the whole result is kept for submission.
                if (data != null && data.getSerializableExtra("intent_delivery_location") != null) {
                    SearchResult searchResult = (SearchResult) data.getSerializableExtra("intent_delivery_location");
                    if (searchResult != null) {
                        selectedLocation = searchResult;
                        tv_selected_address.setText(searchResult.title);
                    }
                }
                break;
            case 200:
                // Only these two login result codes trigger the retry, the same two codes that
                // onErrorCode reacts to.
                if (resultCode == 18
                        || resultCode == 17) {
                    shareElementGroup();
                }
                break;
        }
    }

    /**
     * Appends the received covers to mList and sizes the grid to fit every row: rows are count
     * divided by 4, rounded up, so 10 covers give 10 / 4 = 2 with remainder 2, which makes 3 rows.
     * A null or empty list gives 0 rows.
     */
    @Override
    public void getCovers(List<CoversResult> list) {
        int count;
        int heightRow;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (list != null && list.size() > 0) {
            count = list.size();
            if (count % 4 == 0) {
                heightRow = count / 4;
            } else {
                heightRow = count / 4 + 1;
            }
            mList.addAll(list);
        } else {
            heightRow = 0;
        }
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Each row is 70dp tall, so 3 rows give a height of 210dp converted to pixels.
        layoutParams.height = DeviceUtils.dip2px(ShareElementGroupActivity.this, 70) * heightRow;

        recyclerView.setLayoutParams(layoutParams);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void newSuccess() {
        showToast("分享成功!");
        finishActivity();
    }

    /**
     * The base class handles the error first; codes 17 and 18 then send the code along to login
     * under request 200, whose result onActivityResult turns into a retry.
     */
    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);
        if (model.code == 18
                || model.code == 17) {
            Intent intent = new Intent(this, LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }
}
