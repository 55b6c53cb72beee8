/*
 * Shows the current app version and checks the update manager on app for a newer one.
 * checkLatestVersion registers this page as the callback, asks for the latest version and shows
 * progress. checkUpdateCompleted hides the progress and, on success, compares the result with the
 * current version to show or hide the update button. onResume starts a check only while the
 * latest-version text is empty, and the navigation bar's refresh button forces a new check.
 */
package com.elrotro.page.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsVersion;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.IUpdateCallback;
import com.elrotro.view.CmsNavigationBar;

public class CmsVersionPage extends CmsPage  implements IUpdateCallback{

	private TextView currentVersionView;
	private TextView latestVersionView;
	private TextView updateMsgView;
	private ProgressBar progressBar; 
	private Button updateButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.version_activity);
		initViews();
	}
	/*
	 * 导航栏配置
	 */
	@Override
	public CmsNavStates defaultNavBarStates(boolean isRoot) {
		CmsNavStates result = super.defaultNavBarStates(isRoot);
		
		// The refresh button goes into the left-middle slot and starts a new version check each
		// time it is tapped.
		CmsNavBtnStates refreshBtn = new CmsNavBtnStates();
		refreshBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		refreshBtn.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLatestVersion();
			}
		};
		result.leftMidBtnState = refreshBtn;		
		return result;
	}
	@Override
	protected String getTitleText()
	{
		return "版本升级";
	}
	
	/**初始化界面及升级按钮 */
	private void initViews() 
	{
    	currentVersionView = (TextView)findViewById(R.id.textView3);
    	latestVersionView  = (TextView)findViewById(R.id.textView4);
    	updateMsgView =(TextView)findViewById(R.id.textView5);
    	progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// INVISIBLE keeps the bar's layout space so the view doesn't shift when the bar appears.
		progressBar.setVisibility(View.INVISIBLE);
		currentVersionView.setText("V" + CmsConfiger.getVER(this));
		updateButton =  (Button)findViewById(R.id.button2);
		updateButton.setOnClickListener(new View.OnClickListener() { 
			@Override public void onClick(View v) {
				upDate(); 
			} 
		}); 
	}
    /**开始更新*/
	protected void upDate() {
		// Downloading is handed to the update manager's dialog, with this page as its context.
		app.m_updateManager.showDownloadDialog(this);
	}
	
	
    @Override
	protected void onResume() {	
    	super.onResume();
    	// A successful check fills the latest-version text, so returning to the page doesn't query
    	// again. A failed check clears it, so the next resume retries.
    	if(isLatestVersionEmpty()){
    		checkLatestVersion();
    	}

	}
	

	/**判断是否是新的版本*/
	private boolean isNewerVersion(CmsVersion versionStr)
	{
		CmsVersion cur =new CmsVersion(CmsConfiger.getVER(this)); 
		// The latest version is compared with a CmsVersion built from the installed version
		// string; only a strictly bigger one counts as newer.
		return  versionStr.isBiger(cur);
	}
	
  /** 查询最新版本 */
	private void checkLatestVersion() 
	{
		// The callback must be set before askLastVer so the result reaches this page's
		// checkUpdateCompleted.
		app.m_updateManager.setCallback(this);
		app.m_updateManager.askLastVer();
		showProgress();
	}

	/**显示进度条*/
	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
		startNavProgress();
	}
	
	/**隐藏进度条*/
	private void hideProgress()
	{
		progressBar.setVisibility(View.INVISIBLE);
		endNavProgress();
	}
	
	/**新版本号是否为空*/
	private boolean isLatestVersionEmpty()
	{
		// An empty text means no check has succeeded yet or the last check failed.
		return latestVersionView.getText().length() == 0 ;
	}
    @Override
    public void checkUpdateCompleted(Boolean b_succeed, String errorMsg)
    {
		hideProgress();
    	if(b_succeed){
			latestVersionView.setText("V" + app.m_updateManager.lastVer.toString());
	    	if(isNewerVersion(app.m_updateManager.lastVer))
	    	{
		    	updateButton.setEnabled(true);
		    	updateButton.setVisibility(View.VISIBLE);
		    	updateMsgView.setText(app.m_updateManager.updateMsg);
	    	}else 
	    	{
	    		// When no newer version exists the button is hidden rather than disabled, and
	    		// INVISIBLE keeps its space.
	    		updateButton.setVisibility(View.INVISIBLE);
	    		updateMsgView.setText("当前已是最新版本.");
	    	}
    	}else{
    		// Clearing the text makes isLatestVersionEmpty true, which lets onResume retry the
    		// check.
    		latestVersionView.setText("");
    		updateMsgView.setText(errorMsg);
    	}
	}
	/**
	 * The app-finish and download callbacks do nothing here; only checkUpdateCompleted updates
	 * this page's views.
	 */
	@Override
	public void finishApp() {
	}
	@Override
	public void downloadProgressChanged(int progress) {
	}
	@Override
	public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
	}
	@Override
	public void downloadCanceled() {
	}
}
