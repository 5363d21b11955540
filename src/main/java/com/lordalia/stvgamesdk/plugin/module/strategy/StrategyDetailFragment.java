/*
 * Shows one strategy entry: its title, its like and view counts, and its HTML page in a WebView
 * inside an H5ScrollView. The caller sets the bean and the callback before the view is created,
 * and initView then requests the detail by id. The detail live data replaces the bean, refreshes
 * the labels, loads raidersUrl and pushes the counts back through OnOptionsClick.syncData.
 * Toggling like updates the counts at once and sends the toggle to the server; when the result
 * arrives, the new status is reported through onLike. Back, by key or by icon, shows the list
 * fragment again and hides this one.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StrategyDetailFragment extends YTSFragment {
    final static private String TAG = "StrategyDetailFragment";
    ImageView iv_back;
    ImageView iv_like_icon;
    ImageView iv_view_icon;
    TextView tv_like_num;
    TextView tv_view_num;
    TextView tv_title;
    WebView wb_strategy;
    H5ScrollView sc_container;
    CustomRelativeLayout root_view;
    StrategyVM strategyVM;
    StrategyBean strategyBean;
    PercentLinearLayout ll_like_layout;
    PercentLinearLayout ll_view_layout;
    OnOptionsClick optionsClick;
    String webUrl;
    /**
     * Stores the context in mContext directly, because initView and the WebView code use it for
     * DisplayHelper and Glide.
     */
    public StrategyDetailFragment(Context context){
        super();
        mContext = context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_detail, container, false);
        initView(view);
        return view;
    }

    public void initView(View view){
        strategyVM = new ViewModelProvider(this).get(StrategyVM.class);
        root_view = view.findViewById(R.id.root_view);
        sc_container = view.findViewById(R.id.sc_container);
        iv_back = view.findViewById(R.id.iv_back);
        tv_title  = view.findViewById(R.id.tv_title);
        iv_like_icon = view.findViewById(R.id.iv_like_icon);
        iv_view_icon = view.findViewById(R.id.iv_view_icon);
        tv_like_num = view.findViewById(R.id.tv_like_num);
        tv_view_num = view.findViewById(R.id.tv_view_num);
        ll_like_layout = view.findViewById(R.id.ll_like_layout);
        ll_view_layout = view.findViewById(R.id.ll_view_layout);
        // Toggles locally first: status 1 with 3 likes becomes status 0 with 2, and status 0 with
        // 3 becomes status 1 with 4. The labels refresh at once, then praiseOrCancel is sent for
        // the id. The list is told only when the praise result arrives.
        ll_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strategyBean.getPraiseStatus() == 1){
                    strategyBean.setPraiseNum(strategyBean.getPraiseNum() - 1);
                    strategyBean.setPraiseStatus(0);
                }else{
                    strategyBean.setPraiseNum(strategyBean.getPraiseNum() + 1);
                    strategyBean.setPraiseStatus(1);
                }
                updateData();
                strategyVM.praiseOrCancel(strategyBean.getId());
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2List();
            }
        });
        //设置滚动条的宽度
        sc_container.setScrollBarSize(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12));
        wb_strategy = view.findViewById(R.id.wb_strategy);
        initWebView();
        // Right from the scroll container moves to the like button. From the like button, right
        // keeps focus there, while up, left or down return to the scroll container. All other
        // cases return null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                  if (focused == sc_container) {
                  if (direction == View.FOCUS_RIGHT) {
                      return ll_like_layout;
                  }
              }else if(focused == ll_like_layout){
                    if (direction == View.FOCUS_RIGHT) {
                        return ll_like_layout;
                    }else if (direction == View.FOCUS_UP ||direction == View.FOCUS_LEFT || direction == View.FOCUS_DOWN) {
                        return sc_container;
                    }
                }
                return null;
            }
        });

        strategyVM.getStrategyDetailLiveData().observe(this, new Observer<StrategyBean>() {
            @Override
            public void onChanged(StrategyBean detail) {
                // Ignores a detail that arrives when no bean was set. Otherwise the server's view
                // count is raised by one to include this visit (for example, 41 becomes 42), and
                // the result replaces the bean.
                if(strategyBean ==null)return;
                detail.setViewNum(detail.getViewNum() +1);
                strategyBean = detail;
                updateData();
                String h5url = "";
                if(!StringUtil.isEmpty(strategyBean.raidersUrl)){
                    h5url = strategyBean.raidersUrl;
                    LOG.e(TAG,"h5url -->" + h5url);
                    wb_strategy.loadUrl(h5url);
                }else{
                    // With no page to load there is no progress event to clear the loading view,
                    // so it is hidden here.
                    strategyVM.hideLoadingView();
                }

                // Pushes the refreshed counts to the opened row in the list.
                if(optionsClick!=null){
                    optionsClick.syncData(strategyBean);
                }
            }
        });
        strategyVM.getPraiseResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(optionsClick!=null){
                    // The string result is not read. Only the bean's status after the toggle is
                    // forwarded, 1 for liked and 0 otherwise, and the list uses it to add or
                    // remove one like.
                    if(strategyBean.getPraiseStatus() == 1){
                        optionsClick.onLike(1);
                    }else{
                        optionsClick.onLike(0);
                    }
                }
            }
        });

        // Loading starts only when setStrategyBean ran before the view was created; without a bean
        // nothing is requested.
        if(strategyBean!=null){
            strategyVM.getStrategyDetail(strategyBean.getId());
        }
    }

    /**
     * Redraws the title, the counts and the like icon from the bean, with the icon's selected
     * state mirroring praiseStatus 1. Does nothing without a bean.
     */
    public void updateData(){
        if(strategyBean!=null){
            tv_title.setText(strategyBean.title);
            tv_like_num.setText(strategyBean.getPraiseNum()+"");
            tv_view_num.setText(strategyBean.getViewNum()+"");
            if(strategyBean.getPraiseStatus() == 1){
                iv_like_icon.setSelected(true);
            }else{
                iv_like_icon.setSelected(false);
            }
        }
    }
    public void setWebUrl(String url){
        webUrl = url;
    }
    public void setOptionsClick(OnOptionsClick optionsClick){
        this.optionsClick = optionsClick;
    }
    public void setStrategyBean(StrategyBean strategyBean){
        this.strategyBean = strategyBean;
    }

    /**
     * Looks up the list fragment in the layout manager. If none is registered, it returns without
     * hiding this one. Otherwise one transaction shows the list and hides this fragment.
     */
    private void back2List(){
        YTSFragment ytsFragment  = getFragmentLayoutManager().getYTSFragment(StrategyCenterFragment.class);
        if (ytsFragment == null) {
            return ;
        }
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(ytsFragment, true);
        transaction.hide(this);
        transaction.commit();
    }
    /**
     * Focus starts on the scroll container, where H5ScrollView turns D-pad up and down into
     * scrolling.
     */
    @Override
    public View getFirstFocusView() {
        return sc_container;
    }
    /**
     * Reports success after requesting focus on the scroll container, whatever requestFocus
     * returned.
     */
    @Override
    public boolean requestTargetFocus() {
        this.getFirstFocusView().requestFocus();
        return true;
    }
    /**
     * Consumes back by returning to the list.
     */
    @Override
    public boolean onBackPressed() {
        back2List();
        return true;
    }

    private WebSettings webSettings;

    private void setMargin(){
        int margin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(79);
    }
    /**
     * Sets the WebView to render the page in a single column at overview width, with JavaScript
     * on. Progress and error callbacks are wired so the loading view is hidden on completion or on
     * any failure.
     */
    public void initWebView() {
        wb_strategy.setBackgroundColor(Color.TRANSPARENT);
        webSettings = wb_strategy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置图片不加载，等待页面加载完成后加载图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLoadsImagesAutomatically(true);
        wb_strategy.setHorizontalFadingEdgeEnabled(false);


        wb_strategy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 99) {//加载完成
                    strategyVM.hideLoadingView();
                }
            }
        });
        wb_strategy.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 页面加载完成后再加载网络图片
                webSettings.setBlockNetworkImage(false);
                setMargin();
            }

            // Every request URL is offered to getWebResourceResponse, and a null return lets the
            // WebView fetch the resource itself. WebView calls this on a background thread, so the
            // blocking download there does not hold up the UI thread.
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return getWebResourceResponse(url);
            }

            // Each error path, in both the legacy and the request-based form, hides the loading
            // view so it does not stay up after a failed load.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LOG.e(TAG,"onReceivedError --> errorCode:" +errorCode + ",description:"+description+",failingUrl:"+failingUrl);
                strategyVM.hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LOG.e(TAG,"onReceivedError -->" +error.toString());
                strategyVM.hideLoadingView();
            }

            // The super call keeps the default handling of the SSL error; the loading view is then
            // hidden.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LOG.e(TAG,"onReceivedSslError -->" +error.toString());
                setMargin();
                strategyVM.hideLoadingView();
            }

            // Called for HTTP errors on any resource the page requests, not only the main page,
            // and each one hides the loading view.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LOG.e(TAG,"onReceivedHttpError -->");
                strategyVM.hideLoadingView();
            }
        });
    }


    /**
     * Handles only URLs containing the web asset path together with .png or .jpg. Glide downloads
     * such a file into its cache, waiting at most 2000 ms, and the cached file is returned as the
     * response body. Any other URL, and any I/O error, interruption, failed download or timeout,
     * yields null, so the WebView loads the resource normally.
     */
    protected WebResourceResponse getWebResourceResponse(String path) {
        if(path.contains("assets.example/web") && (path.contains(".png") ||
                path.contains(".jpg") )){

            try {
                LOG.e(TAG,"getWebResourceResponse --> url:" + path);
                FutureTarget<File> target =
                        Glide.with(mContext)
                                .load(path)
                                .downloadOnly(200, 200);// Width and height

                File cacheFile = target.get(2000, TimeUnit.MILLISECONDS);

                // Buffered, since the type guess needs a stream that supports mark.
                InputStream fileInputStream = new BufferedInputStream(new FileInputStream(cacheFile));
                // Returns null when the leading bytes match no type it knows.
                String contentTypeFromStream = URLConnection.guessContentTypeFromStream(fileInputStream);
                return new WebResourceResponse(contentTypeFromStream, "UTF-8", fileInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Implemented by the list fragment so that likes and refreshed counts from this page land on
     * the opened row. onLike receives 1 for liked and 0 for unliked.
     */
    public interface OnOptionsClick {
        //点赞事件
        void onLike(int beLikeStatus);
        /**
         * Receives the bean after the detail load, with its view count already raised by one.
         */
        void syncData(StrategyBean object);
    }
}
