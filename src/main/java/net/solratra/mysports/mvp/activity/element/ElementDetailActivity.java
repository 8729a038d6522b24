/*
 * Shows one element combination, identified by the id passed in the intent. initLoad checks that
 * id and asks the presenter for the detail. The detail callback then fills the header, loads the
 * web content, starts comment paging, and either shows the running player or starts this element's
 * audio. The comment offset in commonParamBean goes back to zero on refresh, after a post and on
 * each detail load, and moves to the number of loaded comments on load-more. Commenting, liking
 * and collecting need a registered user; otherwise the login screen opens with request code 200,
 * and a successful return reloads the detail.
 */
package net.solratra.mysports.mvp.activity.element;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.component.CustomWebView;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.decoration.DividerItemDecoration;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.CollectParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.CommentResult;
import net.solratra.mysports.model.response.ElementDetailResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.adapter.element.CommentItemAdapter;
import net.solratra.mysports.mvp.dialog.DialogComments;
import net.solratra.mysports.mvp.presenter.ElementDetailActivityPresenter;
import net.solratra.mysports.mvp.view.ElementDetailActivityView;
import net.solratra.mysports.player.PlayerManager;

public class ElementDetailActivity extends BaseMVPActivity<ElementDetailActivityPresenter> implements ElementDetailActivityView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.webView)
    CustomWebView webView;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.civ_head)
    CustomRoundAngleImageView civ_head;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_comment_2)
    TextView tv_comment_2;

    private Long combinationId;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.tv_likecount)
    TextView tv_likecount;
    @BindView(R.id.iv_likecount)
    ImageView iv_likecount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_element_detail;
    }

    /**
     * Paging state shared by every comment request; pageIndex holds the offset of the next comment
     * to fetch, not a page number, and pageSize stays at 10.
     */
    BaseRequest.CommonParamBean commonParamBean;
    /**
     * Stays null until the first non-null detail arrives. The click handlers check it, but
     * initContent, loadComment and commentList assume it is set.
     */
    ElementDetailResult elementDetailResult;
    CommentItemAdapter mApater;

    @BindView(R.id.tv_play)
    TextView tv_play;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.customPlayerView)
    LinearLayout customPlayerView;
    @BindView(R.id.tv_comment)
    TextView tv_comment;

    @Override
    public void initLoad() {
        setToolbarBg(getResources().getColor(R.color.colorWhite));

        // A missing extra yields the default -1, which ends the activity before any request is
        // made.
        combinationId = getIntent().getLongExtra("intent_delivery_element_combination_id", -1);
        if (combinationId == null || combinationId == -1) {
            finish();
            return;
        }
        commonParamBean = new BaseRequest.CommonParamBean();
        commonParamBean.pageIndex = 0;
        commonParamBean.pageSize = 10;

        mApater = new CommentItemAdapter(this);
        mRecyclerView.setAdapter(mApater);
        // Vertical scrolling is switched off for the comment list, so the list does not take
        // scroll gestures itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        // The reply arrives in detail(), which carries out the rest of the setup.
        mPresenter.detail(combinationId);
    }

    private void initContent() {
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mApater != null && mApater.getList() != null) {
                    // The offset becomes the number of comments already listed: with 20 loaded,
                    // the next request starts at 20.
                    commonParamBean.pageIndex = mApater.getList().size();
                }
                loadComment();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commonParamBean.pageIndex = 0;
                loadComment();

            }
        });


        // The web view is set up only when the detail carries a non-empty content URL.
        if (elementDetailResult.contentUrl != null && !"".equals(elementDetailResult.contentUrl)) {
            initWebView();
        }

        // For the combination whose id equals the app's BBS_OID, both comment labels switch to
        // feedback wording.
        if (combinationId.longValue() == App.getInstance().BBS_OID) {
            tv_comment.setText("添加反馈");
            tv_comment_2.setText("反馈建议");
        }

        tv_author.setText(elementDetailResult.author);
        tv_address.setText(elementDetailResult.address);
        // The empty-string prefix turns the counts into text before they are passed to setText.
        tv_likecount.setText("" + elementDetailResult.favoriteCount);
        tv_collection.setText("" + elementDetailResult.collectCount);

        if (elementDetailResult.coverUrl != null) {
            Glide.with(mContext)
                    .load(elementDetailResult.coverUrl)
                    .into(civ_head);
        }


        // A detail reloaded after login lists its comments from the first page again.
        commonParamBean.pageIndex = 0;
        loadComment();


    }

    private void initWebView() {
        setWebViewSetting();
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });


        webView.loadUrl(elementDetailResult.contentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both specs are UNSPECIFIED with size 0, so the page measures to its full content
                // height.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                view.measure(w, h);
                // The cast requires the web view's parent to be a LinearLayout. Setting the height
                // to the measured value lays out the whole page at its natural height.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = view.getMeasuredHeight();
                webView.setLayoutParams(layoutParams);
            }
        });

    }

    private void setWebViewSetting() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.supportMultipleWindows();  //多窗口


        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setDefaultFixedFontSize(16);

        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setInitialScale(1);

        // Cache and history are cleared every time the content is set up, so the page is fetched
        // again on each load.
        webView.clearCache(true);

        webView.clearHistory();



        webView.getSettings().setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // On Lollipop and later, compatibility mode lets a secure page load some insecure
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }


    }


    @OnClick({R.id.tv_comment, R.id.ll_like, R.id.ll_collection, R.id.iv_right, R.id.ll_play})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
            case R.id.iv_right:
                // An unregistered user is sent to login with action 17 and request code 200.
                // onActivityResult reloads the detail when that screen returns 17 or 18.
                if (!App.getInstance().isReg()) {
                    Intent intent = new Intent(this, LoginOrRegisterActivity.class);
                    intent.putExtra("intent_code_action", 17);
                    startActivityForResult(intent, 200);
                    return;
                }
                if (elementDetailResult == null) {
                    return;
                }

                DialogComments dialogComments = new DialogComments(this);
                dialogComments.setAction(new DialogComments.DialogCommentsAction() {
                    @Override
                    public void action(String content) {
                        // On success, setCommentResult updates the total and reloads the first
                        // page of comments.
                        mPresenter.comment(elementDetailResult.oid, content);
                    }
                });
                dialogComments.show();
                break;
            case R.id.ll_like:
                if (!App.getInstance().isReg()) {
                    Intent intent = new Intent(this, LoginOrRegisterActivity.class);
                    intent.putExtra("intent_code_action", 17);
                    startActivityForResult(intent, 200);
                    return;
                }
                if (elementDetailResult == null) {
                    return;
                }
                // Stays disabled until handleMessage receives message 200, which favoriteResult
                // posts 500 ms after its result.
                ll_like.setEnabled(false);
                mPresenter.favorite(elementDetailResult.oid);
                break;
            case R.id.ll_collection:
                if (!App.getInstance().isReg()) {
                    Intent intent = new Intent(this, LoginOrRegisterActivity.class);
                    intent.putExtra("intent_code_action", 17);
                    startActivityForResult(intent, 200);
                    return;
                }
                if (elementDetailResult == null) {
                    return;
                }
                ll_collection.setEnabled(false);
                CollectParam collectParam = new CollectParam();
                collectParam.combinationId = elementDetailResult.oid;
                // The collect request sends both the combination id and the detail's source.
                collectParam.source = elementDetailResult.source;
                mPresenter.collection(collectParam);
                break;
            case R.id.ll_play:
                playAudio();
                break;
        }
    }


    private void loadComment() {
        // Reads the detail's oid, so it must run only after detail() has stored a result.
        mPresenter.commentList(elementDetailResult.oid, commonParamBean);
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // Both the refresh and the load-more indicators are ended, whichever one started the
        // request.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }

    }

    @Override
    protected ElementDetailActivityPresenter createPresenter() {
        return new ElementDetailActivityPresenter(this);
    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    public void commentList(List<CommentResult> commentResultList) {
        // An offset of 0 means a reload: the list is cleared and the count text set from the
        // detail's comment total. Later pages only append.
        if (commonParamBean.pageIndex == 0) {
            mApater.getList().clear();
            if (commentResultList != null) {
                // The total shown comes from the detail's commentCount, not from the size of this
                // page.
                tv_comment_count.setText("共(" + elementDetailResult.commentCount + ")条");
            }
        }

        if (commentResultList != null && commentResultList.size() > 0) {
            mApater.addList(commentResultList);
        }
        // Runs even when nothing was added, so a reload that returns no comments still shows the
        // cleared list.
        mApater.notifyDataSetChanged();
    }

    @Override
    public void setCommentResult(CommentResult commentResult) {
        if (commentResult != null) {
            // The new count is written back to the detail, so the reload that follows shows the
            // same total.
            elementDetailResult.commentCount = commentResult.count;
            tv_comment_count.setText("共(" + commentResult.count + ")条");
            showToast("发表成功!");
            commonParamBean.pageIndex = 0;
            loadComment();

        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Codes 100 and 200 are the delayed messages posted by collectionResult and
            // favoriteResult; each one re-enables the button that its tap disabled.
            case 100:
                ll_collection.setEnabled(true);
                break;
            case 200:
                ll_like.setEnabled(true);
                break;
        }
    }

    @Override
    public void collectionResult(CommentResult commentResult) {
        if (commentResult != null) {
            tv_collection.setText("" + commentResult.count);
            iv_collection.setSelected(commentResult.isSelected);
        }
        // Posted even when the result is null, so the button is re-enabled after 500 ms either
        // way.
        mHandler.sendEmptyMessageDelayed(100, 500);
    }

    @Override
    public void favoriteResult(CommentResult commentResult) {
        if (commentResult != null) {
            tv_likecount.setText("" + commentResult.count);
            iv_likecount.setSelected(commentResult.isSelected);
        }
        mHandler.sendEmptyMessageDelayed(200, 500);
    }


    @Override
    public void detail(ElementDetailResult detailResult) {
        // A null detail leaves the screen as it is, and the click handlers then stop after their
        // login check.
        if (detailResult == null) {
            return;
        }
        elementDetailResult = detailResult;
        setToolBarTitle(elementDetailResult.title);
        setToolBarRight(R.mipmap.btn_comment_default);
        initContent();


        // If the player is already running, its current audio is kept and only the player view is
        // shown; otherwise this element's audio starts.
        if (PlayerManager.getInstance().isPlaying()) {
            showPlayer();
        } else {
            playAudio();
        }


    }

    @Override
    public View getViewLayout() {
        return customPlayerView;
    }

    private void playAudio() {

        if (elementDetailResult == null) {
            return;
        }

        if (elementDetailResult.audios != null && elementDetailResult.audios.size() > 0) {
            // The player is cleared before it is handed a new ElementResult copied from the
            // detail. A detail with no audios leaves the player untouched.
            PlayerManager.getInstance().clearPlayer();
            ElementResult elementResult = new ElementResult();
            elementResult.oid = elementDetailResult.oid;
            elementResult.name = elementDetailResult.title;
            elementResult.audios = elementDetailResult.audios;
            elementResult.source = elementDetailResult.source;
            PlayerManager.getInstance().playSelectedAudio(this, elementResult);
            showPlayer();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 17 and 18 match the login actions this class sends. Either one fetches the
        // detail again, which also resets the comments to the first page.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.detail(combinationId);
        }
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);
        // Error codes 17 and 18 open the login screen with that code as its action, so
        // onActivityResult then reloads the detail.
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(this, LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The inherited listener is unregistered from the player singleton only when it has been
        // set.
        if (currentMusicControlListener != null) {
            PlayerManager.getInstance().unRegisterListener(currentMusicControlListener);
        }
    }

    @Override
    protected void startPlay() {
        super.startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
