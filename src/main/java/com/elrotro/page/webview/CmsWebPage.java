/*
 * Shows a URL in a WebView under a navigation bar, with a refresh button, back/forward buttons, a
 * tap-to-retry error overlay and special routing for PDF links. onCreate and onNewIntent pass the
 * intent to initIntent, which reads the url, title and showBar extras, normalizes the URL and
 * rebuilds the view; the next onResume then loads the URL through resetWebView if the intent
 * carried extras. Every link the WebView follows goes through
 * CmsWebViewClient.shouldOverrideUrlLoading into UrlLoading, which sends direct PDF links to
 * showPdf and loads everything else in place. The client's start, finish and error callbacks drive
 * the nav progress indicator, root history clearing, the error overlay and the back/forward button
 * state held by WebNavAdapter.
 */
package com.elrotro.page.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.AsyncFile;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.CmsNavigationBar;

import java.io.File;

public class CmsWebPage extends CmsPage {

    protected WebView mWebView;
    protected String mUrl;
    /**
     * Set by initIntent only when the intent has extras, and cleared by onResume after it has
     * triggered the initial load.
     */
    protected boolean mIsNew;
    protected String mTitle = "网页";
    protected CmsNavStates mWebViewState;
    /**
     * True from resetWebView until the load of mUrl finishes; while true, stopProcess clears the
     * history when that URL completes.
     */
    protected boolean isRoot = false;
    protected boolean mShowBar = true;
    protected String Def_Title = "网页";
    private FrameLayout rootLayout;
    private TextView errInfoText;

    private ProgressDialog progressDlg;
    /**
     * Created on the first native PDF download; download progress is posted through it so the
     * dialogs are updated on the thread that created it.
     */
    private Handler pdfHandler;
    /**
     * Built lazily by getWebBtnStates; until it exists, upDateState does nothing.
     */
    private CmsNavBtnStates webBtnStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent(getIntent());
    }





    /**
     * Does nothing until initView has built rootLayout, because mWebView and errInfoText do not
     * exist before then.
     */
    protected void showErrInfoView(){
        if( rootLayout != null){
            mWebView.setVisibility(View.GONE);
            errInfoText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On the first initIntent this runs before initView and is a no-op; on a later intent it
     * clears the existing WebView before initView replaces it.
     */
    protected void hideErrInfoView(){
        if( rootLayout != null ){
            mWebView.clearView();
            mWebView.setVisibility(View.VISIBLE);
            errInfoText.setVisibility(View.GONE);
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
    }

    @Override
    public CmsNavStates defaultNavBarStates(boolean isRoot) {
        mWebViewState = super.defaultNavBarStates(isRoot);
        CmsNavBtnStates rightBtnStates;
        // When the bar is shown, the right button reuses the single cached back/forward state from
        // getWebBtnStates.
        if (getShowBar()) {
            rightBtnStates = getWebBtnStates();
        } else {
            rightBtnStates = new CmsNavBtnStates();
            rightBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNone;
        }
        mWebViewState.rightMidBtnState = rightBtnStates;

        CmsNavBtnStates btnStates;
        if(mUrl == null || !isPdf(mUrl) || !isNotGooglePdf(mUrl)){
            btnStates = new CmsNavBtnStates();
            btnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
            btnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doFresh();
                }
            };

            mWebViewState.leftMidBtnState = btnStates;

        }

        return mWebViewState;
    }

    protected boolean getShowBar(){
        return mShowBar;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected CmsNavAdapterBase initNavAdapter() {
        return new WebNavAdapter(this);
    }

    protected void initIntent(Intent intent) {
        // Without extras, mUrl and mTitle keep their earlier values (null on first creation) and
        // mIsNew stays false, so onResume will not load anything.
        Bundle bd = intent.getExtras();
        if (bd != null) {
            mUrl = bd.getString("url");
            mTitle = bd.getString("title");
            mShowBar = bd.getBoolean("showBar", true);

            if (mUrl == null)
                mUrl = "www.qq.com"; // default url
            if (mUrl.indexOf("http") != 0
                    && mUrl.indexOf("file://") != 0)
                mUrl = "http://" + mUrl;

            if (mTitle == null)
                mTitle = Def_Title;
            setPageTitle(mTitle);

            mIsNew = true;
        }
        // This runs whether or not there were extras. It builds a fresh root layout and WebView on
        // every intent and installs them as the content view.
        hideErrInfoView();
        initView();
        showWebView();
    }

    protected void setPageTitle(String title){
        setNavTitle(title, null);
    }

    protected void showWebView() {
        resetBackState();
        setContentView(rootLayout);
    }

    /**
     * Puts back the nav bar state built by defaultNavBarStates, including the refresh button and
     * the web buttons.
     */
    protected void resetBackState() {
        setNavBar(mWebViewState);
    }

    private CmsNavBtnStates getWebBtnStates() {
        if (webBtnStates == null) {
            webBtnStates = new CmsNavBtnStates();
            webBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeWeb;
            webBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
                @Override
                public void onClick(View view, Object obj) {
                    // A Boolean true moves forward and false moves back, each only when the
                    // WebView's history allows it. Any other argument is ignored.
                    if (obj instanceof Boolean) {
                        if (((Boolean) obj).booleanValue()) {
                            // 前進
                            if (mWebView.canGoForward())
                                mWebView.goForward();
                        } else {
                            // 後退
                            if (mWebView.canGoBack())
                                mWebView.goBack();
                        }
                    }
                }

                @Override
                public void onClick(View view) {
                }
            };
        }
        return webBtnStates;
    }

    protected void doFresh() {
        // The overlay is hidden first so the result of the reload is visible.
        hideErrInfoView();
        // 重新整理
        mWebView.reload();
    }

    protected void resetWebView() {
        // Marks the coming load of mUrl as the root, so stopProcess wipes the older history once
        // it finishes and back navigation starts from this page.
        isRoot = true;
        mWebView.clearView();
        UrlLoading(mWebView, mUrl);
        resetBackState();
    }


    /**
     * Stacks the WebView under a full-size error TextView that starts hidden. The hooks
     * createWebView, initWebViewSetting and getWebViewClient are called in that order, and the
     * settings hook relies on mWebView already being assigned.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void initView() {
        rootLayout = new FrameLayout(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.page_bg));
        rootLayout.setBackgroundDrawable(getResources().getDrawable(R.color.page_bg));

        mWebView = createWebView();
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setBackgroundColor(getResources().getColor(R.color.page_bg));
        initWebViewSetting();
        mWebView.setWebViewClient(getWebViewClient());

        rootLayout.addView(mWebView);

        errInfoText = new TextView(this);
        errInfoText.setText("读取失败，请轻触重试");
        errInfoText.setBackgroundColor(getResources().getColor(R.color.page_bg));
        // setAlpha exists only from API 11, so older devices show the overlay fully opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            errInfoText.setAlpha(0.6f);
        }
        errInfoText.setTextSize(15);
        errInfoText.setTextColor(Color.BLACK);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        errInfoText.setLayoutParams(param);
        errInfoText.setVisibility(View.GONE);
        errInfoText.setGravity(Gravity.CENTER);

        errInfoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideErrInfoView();

                // Stops any load still in progress before reloading the current page.
                mWebView.stopLoading();
                mWebView.reload();
            }
        });
        rootLayout.addView(errInfoText);
    }

    /**
     * Subclasses can override this and the next two hooks to supply their own WebView, settings or
     * client.
     */
    protected WebView createWebView() {
        return new WebView(this);
    }

    protected void initWebViewSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    protected WebViewClient getWebViewClient() {
        return new CmsWebViewClient(this);
    }

    protected void UrlLoading(WebView view, final String url) {
        // showPdf is posted instead of called so it runs after the current callback, such as
        // shouldOverrideUrlLoading, has returned.
        if (isPdf(url) && isNotGooglePdf(url))
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    showPdf(url);
                }
            });
        else {
            hideErrInfoView();
            mWebView.loadUrl(url);
        }
    }

    /**
     * Chooses one of three paths in priority order: download and open natively when
     * IsShowPdfnative is set, open the dedicated PDF page on API 11+ when IsShowPdfEmbedded is
     * set, or otherwise load the URL behind Pdf_Embedded_Url in this WebView.
     */
    protected void showPdf(final String url) {
        if (UtilTools.IsShowPdfnative) {
            if (pdfHandler == null)
                pdfHandler = new Handler();

            AsyncFile.asyncFromUrl(this, url, new AsyncFile.ProgressListener() {

                @Override
                public void onProgress(AsyncFile asyncFile, final int state, int progress, final File file) {
                    // Each callback is posted to pdfHandler so the dialogs are shown and dismissed
                    // on the handler's thread; the progress value is not used, and states other
                    // than the three below are ignored.
                    pdfHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            switch (state) {
                                case AsyncFile.State_Start: // download started
                                    ShowProgressDlg("打开文件中...");
                                    break;

                                case AsyncFile.State_Error: // download failed
                                    hideProgressDlg();
                                    new AlertDialog.Builder(CmsWebPage.this).
                                            setTitle("提示")
                                            .setMessage("打开" + url + "文件失败,请重试!")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            // Closing the failure alert backs out of this page
                                                            // when the page's own URL is a direct PDF link.
                                                            leaveIfPdf();

                                                        }
                                                    }).show();
                                    break;

                                case AsyncFile.State_Complate: // download finished
                                    hideProgressDlg();
                                    openPdf(file);
                                    break;
                            }
                        }
                    });
                }
            });
        }else if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (UtilTools.IsShowPdfEmbedded)){//>=3.0
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("title", mTitle);

            CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_PDFViewer);
        }
        else
        {
            mWebView.loadUrl(UtilTools.Pdf_Embedded_Url+url);

        }
    }

    private void openPdf(File file) {
        // Gives the downloaded file a random name ending in ".pdf" in the same folder; if the
        // rename fails, the original file is opened instead.
        File tmpFile = new File(file.getParent(), UtilTools.getRandomStr() + ".pdf");
        if (file.renameTo(tmpFile)) {
            file = tmpFile;
        }

        // The viewer intent carries the file URI with the PDF MIME type and the page title, and is
        // handed to CmsWndFactory instead of being started directly.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(Uri.fromFile(file), "application/pdf");
        it.putExtra("title", mTitle);

        CmsWndFactory.createPage(this, it, CmsPageManager.CmsSinglePage.Cms_Page_PDFViewer);
    }

    protected void ShowProgressDlg(String msg) {
        // The dialog is created once, is indeterminate and cannot be cancelled, so it stays up
        // until hideProgressDlg runs on download error or completion.
        if (progressDlg == null) {
            progressDlg = new ProgressDialog(this);
            progressDlg.setIndeterminate(true);
            progressDlg.setCancelable(false);
        }
        progressDlg.setMessage(msg);
        progressDlg.show();
    }

    protected void hideProgressDlg() {
        // Does nothing if no dialog was ever created.
        if (progressDlg != null)
            progressDlg.dismiss();
    }

    /**
     * Called from onReceivedError when the failing URL is a PDF wrapped in the embedded-viewer
     * prefix.
     */
    public void onShowPdfError(String failingUrl) {
        new AlertDialog.Builder(this).setTitle("提醒")
                .setMessage("无法显示指定的PDF文件.")
                .setPositiveButton("确定", null).show();
    }

    protected boolean isNotGooglePdf(String url) {
        // Returns true for any URL that does not begin with Pdf_Embedded_Url.
        return !url.startsWith(UtilTools.Pdf_Embedded_Url);
    }

    protected boolean isPdf(String url) {
        // The suffix check is exact and case-sensitive, so "a.PDF" and "a.pdf?x=1" are not treated
        // as PDFs.
        return url != null && url.endsWith(".pdf");
    }

    protected void upDateState() {
        // Copies the WebView's back and forward availability into the adapter's two flags and
        // notifies it, so modifyButton redraws the buttons with the new enabled states.
        if (webBtnStates != null) {
            ((WebNavAdapter) mNavAdapter).setForwardEnabled(mWebView.canGoBack());
            ((WebNavAdapter) mNavAdapter).setBackEnabled(mWebView.canGoForward());
            mNavAdapter.notifyDataChanged();
        }
    }



    /**
     * Renders the CmsNavBtnModeWeb state as a two-button view and passes every other mode to the
     * base adapter; the enabled flags take effect only when modifyButton runs again.
     */
    private static class WebNavAdapter extends CmsNavAdapterBase {
        private boolean backEnabled;
        private boolean forwardEnabled;

        private View.OnClickListener clickListener;

        public WebNavAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View modifyButton(View convertView, CmsNavBtnStates btnStates) {
            if (btnStates.btnMode == CmsNavigationBar.NaviBtnMode.CmsNavBtnModeWeb) {
                NavButtonTag btnTag;
                // A convertView is reused only if its tag is a NavButtonTag; otherwise nav_webbtn
                // is inflated and both buttons get the shared listener.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof NavButtonTag) {
                    btnTag = (NavButtonTag) convertView.getTag();
                } else {
                    btnTag = new NavButtonTag();
                    btnTag.container = LayoutInflater.from(mContext).inflate(R.layout.nav_webbtn, null, true);
                    btnTag.backButton = (Button) btnTag.container.findViewById(R.id.button1);
                    btnTag.backButton.setOnClickListener(getClickListener());
                    btnTag.forwardButton = (Button) btnTag.container.findViewById(R.id.button2);
                    btnTag.forwardButton.setOnClickListener(getClickListener());
                    btnTag.container.setTag(btnTag);
                }

                btnTag.backButton.setEnabled(backEnabled);
                // The button tags carry the state's btnClick listener, which the shared click
                // listener reads back when a button is tapped.
                btnTag.backButton.setTag(btnStates.btnClick);
                btnTag.forwardButton.setEnabled(forwardEnabled);
                btnTag.forwardButton.setTag(btnStates.btnClick);

                return btnTag.container;
            } else
                return super.modifyButton(convertView, btnStates);
        }

        private View.OnClickListener getClickListener() {
            if (clickListener == null) {
                clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag();
                        // A tap on button1 passes true and a tap on any other button passes false
                        // to the stored listener.
                        if (obj != null && obj instanceof CmsNavBtnStates.OnClickListener)
                            ((CmsNavBtnStates.OnClickListener) v.getTag()).onClick(v, v.getId() == R.id.button1);
                    }
                };
            }
            return clickListener;
        }

        public void setBackEnabled(boolean backEnabled) {
            this.backEnabled = backEnabled;
        }

        public void setForwardEnabled(boolean forwardEnabled) {
            this.forwardEnabled = forwardEnabled;
        }

        /**
         * Keeps the inflated container and its two buttons together so a reused view skips the
         * findViewById lookups.
         */
        private class NavButtonTag {
            public View container;
            public Button backButton;
            public Button forwardButton;
        }
    }

    protected void stopProcess(String url) {
        trueEndProgress();
        if (isRoot(url)) {
            mWebView.clearHistory();
            isRoot = false;
        }
    }

    protected boolean isRoot(String url) {
        // contentEquals makes this an exact, case-sensitive string comparison with mUrl.
        return url != null && mUrl != null
                && url.contentEquals(mUrl)
                && isRoot;
    }

    protected void startProcess(String url) {

        // Starts the nav progress indicator for every page start.
        startNavProgress();
    }

    protected static class CmsWebViewClient extends WebViewClient {

        private CmsWebPage page;

        public CmsWebViewClient(CmsWebPage page) {
            this.page = page;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            page.UrlLoading(view, url);
            // Returning true keeps the WebView from loading the link itself; UrlLoading decides
            // whether to load it or route it to the PDF handling.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            page.startProcess(url);
            Log.e("onPageStarted", url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // stopProcess runs before upDateState so the button states reflect the history after
            // any root clearing.
            page.stopProcess(url);
            Log.e("onPageFinished", url);
            page.upDateState();
            super.onPageFinished(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load with a certificate error instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the tap-to-retry overlay, stops the progress indicator and refreshes the
            // buttons; an alert is added only for an embedded-viewer PDF URL.
            page.showErrInfoView();
            page.trueEndProgress();
            if (page.isPdf(failingUrl)
                    && !page.isNotGooglePdf(failingUrl)) {
                page.onShowPdfError(failingUrl);
            }
            page.upDateState();
            Log.e("CmsWebPage", "onReceivedError errorCode = " + errorCode
                    + " description =  " + description + "failingUrl = " + failingUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after an intent with extras loads mUrl fresh; later resumes, such as
        // returning from the PDF viewer, only check whether to leave.
        if (mIsNew)
            resetWebView();
        else
            leaveIfPdf();
        mIsNew = false;
    }

    private void leaveIfPdf() {
        if (isPdf(mUrl)
                && isNotGooglePdf(mUrl)) {
            // a PDF page is shown elsewhere, so leave this page
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    navBarBack();
                }
            });
        }
    }

    protected boolean isShowErrInfoView(){
        // Returns false before initView has created the overlay.
        return (errInfoText!= null && errInfoText.getVisibility() == View.VISIBLE);
    }



}
