/*
 * Runs the app's staged startup and reports progress and results to an IAppInitCallback through a
 * Handler. startPreInit works on a background thread: it loads the deploy config and settings,
 * builds the CMSOper, prepares the quote dictionary database, and loads the stored site
 * configuration or a default one. It then applies that configuration, posts success and reaches
 * step NetCheck. startInitSite must come next: it tests every quote site in parallel, and the
 * first good reply becomes the live configuration and starts a dictionary update. startCheckReg
 * then checks the registration online. initStep and mSiteState are shared across these threads and
 * decide which call is allowed next.
 */
package com.elrotro.base;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.serverlet.ServiceType;
import com.elrotro.protocol.IAppInitCallback;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Aes;
import com.elrotro.system.tool.Base64;
import com.elrotro.system.tool.DebugLog;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Process-wide singleton. Its worker threads and the Handler all read and write the same instance
 * fields.
 */
public class CmsAppInitEx {

	/**
	 * Result codes sent as arg1 of a 3000 message and passed on to callback.initComplated.
	 */
	public static final int S_SUCCESS = 0;
	public static final int S_FAIL = 1;
	public static final int S_REG = 2;
	/**
	 * Set by startPreInit and read by testSiteConnect. onSiteTested also uses it as the lock, so
	 * site testing needs a finished pre-init.
	 */
	public CmsAppStateController mSiteState;
	private static CmsAppInitEx instance = null;
	private IAppInitCallback callback = null;
	private Context context;
	/**
	 * Holds the last InitProgress step posted. It gates startPreInit and startInitSite, and every
	 * is… predicate compares against it.
	 */
	private int initStep = 0;
	/**
	 * Set once, under the mSiteState lock, by the first site that replies OK. Later OK replies do
	 * not replace the active configuration.
	 */
	private boolean siteReady = false;
	/**
	 * Counts every site test reply, failed or null ones included. When it reaches quote.length,
	 * testing is treated as finished.
	 */
	private int responseCount = 0;
	private CMSOper oper;
	private ElroTroApp app;
	private final static String tag="CmsAppInitEx";
	
	public final static String DB_PATH = "databases/";
	public final static String SP_PATH = "shared_prefs/";
	public static final String DB_NAME = "cms_database";
	
	/**
	 * Lazy and unsynchronized. The first call runs the constructor, and the field initializer
	 * creates the Handler bound to that thread's Looper, so the first call must come from a thread
	 * that has one.
	 */
	public static CmsAppInitEx getInstance() {
		if (instance == null) {

			instance = new CmsAppInitEx();
		}
		return instance;
	}

	public CmsAppInitEx setCallBack(IAppInitCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Must be set before startPreInit, because the IMEI, version and stored state are all read
	 * through this context.
	 */
	public CmsAppInitEx setContext(Context context) {
		this.context = context;
		return this;
	}

	private CmsAppInitEx() {
		app = ElroTroApp.getInstance();
	}

	/**
	 * Runs the full pre-init only while initStep is below NetCheck. Otherwise it just posts
	 * success again.
	 */
	public void startPreInit() {
		Log.e(tag, "startPreInit enter");
		if (initStep < InitProgress.Porcess_Step_NetCheck) {
			Log.i(tag, "startInit start");
			// 开启日志记录器
			app.startCrashHandler();
			
			// Created before the worker starts, because onSiteTested later sets its service time
			// and asks it to check for updates.
			app.m_updateManager=new CmsUpdateManager(app, app);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i(tag, "readLocakObject");

					// Posting Start also makes the Handler call callback.startProgress before
					// setInitState.
					sendProgressMessage(InitProgress.Porcess_Step_Start);
					initAppData();

					// 读取本地服务器配置信息
					mSiteState = loadStateController();

					if (mSiteState == null) {
						Log.i(tag, "程序初始化失败！");
						initComplated(S_FAIL, "程序初始化失败！");
					} else {
						Log.i(tag, "startPreInit initOper！");
						// Passes isSuccess false, so any missing-site errors reach errorOccur with
						// false.
						applyStateController(mSiteState, false);
						CMSPushCenter.getInstance().clearUnNeedMsg();
						sendProgressMessage(InitProgress.Porcess_Step_NetCheck);
						Log.i(tag, " startPreInit isRegisted！");

						// 上传设备崩溃信息
						try {
							// The participation setting chooses between uploading the crash and
							// log files and wiping the log directory. This runs on its own thread
							// so it does not hold up init.
							new Thread(new Runnable() {

								@Override
								public void run() {
									boolean isReportLog = LocalSettings
											.getInstance().getIsParticipate();

									if (isReportLog) {
										upLoadCrushInfo();
									} else {
										deleteFile(Environment.getExternalStorageDirectory() + "/elrotro/log/");

									}

								}

							}).start();

							// If interrupted, the pause ends early, but success is still posted
							// below.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						initComplated(S_SUCCESS, "");
					}
				}

			}).start();
		} else {
			Log.e(tag, "startPreInit else");
			initComplated(S_SUCCESS, "");
		}
		Log.i(tag, "startInit end");
	}

	/**
	 * True from NetCheck onward, because Start is step 0.
	 */
	public boolean isPreInited() {

		return initStep > 0;
	}

	/**
	 * Registered only when both the certificate and the phone number are non-empty.
	 */
	public boolean isRegisted() {
				if (
						!TextUtils.isEmpty(LocalSettings.getInstance()
								.getRegCert())
								&& !TextUtils.isEmpty(LocalSettings.getInstance().getPhoneNum())){
		
					return true;
				} else {
					return false;
				}
	}

	/**
	 * Goes through the Handler, so callback.initComplated runs on the Handler's thread rather than
	 * the worker thread.
	 */
	protected void initComplated(int errCode, String errMsg) {
		Message message = new Message();
		message.what = 3000;
		message.arg1 = errCode;
		message.obj = errMsg;
		handler.sendMessage(message);
	}

	/**
	 * Only valid at exactly NetCheck. It returns false before pre-init ends or once testing has
	 * moved the step on.
	 */
	public boolean startInitSite() {
		Log.e(tag, "startInitBackground start");
		if (initStep == InitProgress.Porcess_Step_NetCheck) {
			testSiteConnect();
			return true;
		} else
			return false;
	}

	/**
	 * The check runs on a new thread. Returning this allows chained calls.
	 */
	public CmsAppInitEx startCheckReg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkRegistration();
			}
		}).start();
		return this;
	}

	public int getAppInitProgress() {
		return initStep;
	}

	private void setInitStep(int step) {
		initStep = step;
	}

	/**
	 * Dispatches 1000 progress, 3000 completion, 4000 error and 2000 start messages. All of them
	 * are dropped while callback is null.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (callback != null) {

				switch (msg.what) {
				case 1000:
					if (msg.arg1 == InitProgress.Porcess_Step_Start) {
						callback.startProgress();
					}
					callback.setInitState(
							InitProgress.getProgressText(msg.arg1), msg.arg1);
					break;
				case 3000:
					callback.initComplated(msg.arg1, (String) msg.obj);
					break;
				case 4000:
					// The second argument is true when the error came from an applyStateController
					// call made with isSuccess true.
					callback.errorOccur((String) msg.obj, msg.arg1 == 0);
					break;
				case 2000:
					callback.startProgress();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Reads the deploy_config raw resource as JSON. Each key is optional, and a missing key leaves
	 * that static unchanged. Keys are applied in order, so a parse error partway through keeps the
	 * earlier values and skips the rest.
	 */
	private void loadDeployConfig() {
		InputStream inputStream = app.getResources().openRawResource(
				R.raw.deploy_config);

		try {
			byte[] xmlByte = CmsNetWork
					.inputStreamToByteArray(inputStream);
			if (xmlByte != null) {
				String resultXml = new String(xmlByte);
				if (!TextUtils.isEmpty(resultXml)) {
					JSONObject object = new JSONObject(resultXml);
					if (object.has("deploy-date"))
						CmsConfiger.BuideDate = object
								.getString("deploy-date");
					if (object.has("is-trade-test"))
						UtilTools.isTradeTest = object
								.getBoolean("is-trade-test");
					if (object.has("is-quote-test"))
						UtilTools.IsQuoteTest = object
								.getBoolean("is-quote-test");
					if (object.has("write-log"))
						DebugLog.IsLog = object
								.getBoolean("write-log");
					if (object.has("webvote"))
						UtilTools.IsWebVote = object
								.getBoolean("webvote");
					if (object.has("minlean"))
						UtilTools.IsMiniLent = object
								.getBoolean("minlean");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the deploy config fills CmsConfiger.BuideDate before initOper reads it, and
	 * the dictionary files are prepared before app.dataBase opens them.
	 */
	private void initAppData() {
		loadDeployConfig();

		LocalSettings settings = LocalSettings.getInstance(app);

		// Registration type 1 maps to channel "1". Every other value maps to "2".
		String sumChannel = settings.getRegType() == 1 ? "1"
				: "2";
		CMSPushCenter.getInstance(app).setPhone(settings.getPhoneNum(),
				sumChannel);
		// One-time migration: the first run without the reset flag turns participation off, then
		// records the reset so later runs keep the user's choice.
		if (!settings.isParticipateReset()) {
			settings.setIsParticipate(false);
			settings.setIsParticipateReset(true);
		}

		initOper();

		app.pageManager = new CmsPageManager();
		initDictionary();

		app.dataBase = new CmsDataBase(app, DB_NAME, null,
				2);

	}

	private void initOper() {
		oper = CMSOper.getInstance(app);
		oper.setIMEI(CmsBaseTools.getIMEI(context));
		oper.setMac("");
		oper.setBuideDate(CmsConfiger.BuideDate);
		CmsVersion m_version = getClientVersion();
		// Each version part is narrowed to byte, so values above 127 wrap; for example, 200
		// becomes -56.
		oper.setClientVer((byte) m_version.getHV(),
				(byte) m_version.getMV(), (byte) m_version.getLV(), (short) 100);
		oper.setClientType((short) 100);
		///初始化服务器Key

		InputStream inputStream=app.getResources().openRawResource(UtilTools.getServiceKeyID());
		try {
			byte[] localKey=CmsNetWork.inputStreamToByteArray(inputStream);
			// The raw key resource is AES-decrypted with the Base64 encoding of the fixed string
			// as key. A null result becomes an empty array.
			localKey=Aes.Decrypt(localKey, Base64.encode("YOUR_AES_KEY_16B".getBytes()));
			if(localKey==null)
				localKey=new byte[0];
			byte[] keyArray={};
			// The key is capped at 138 bytes. A 200-byte result keeps its first 138 bytes, and a
			// 100-byte one is used whole.
			if(localKey.length>138){
				keyArray=new byte[138];
				System.arraycopy(localKey, 0, keyArray, 0, keyArray.length);
			}else{
				keyArray=localKey;
			}
			CMSOper.getInstance().setServerKey(keyArray);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		app.m_Oper = oper;
		
	}

	/**
	 * initStep changes on the calling thread at once, before the Handler delivers the message, so
	 * the predicates see the new step immediately.
	 */
	private void sendProgressMessage(int i) {

		setInitStep(i);
		Message message = new Message();
		message.what = 1000;
		message.arg1 = i;
		handler.sendMessage(message);
	}

	private CmsVersion getClientVersion() {
		return new CmsVersion(CmsConfiger.getVER(context));
	}

	/**
	 * 删除 quote_dict 相关数据文件
	 * @param context
	 */
	public static void clearQuoteDict(Context context){
		// Removes both the dictionary database and its dicver preference file from the app's data
		// directory.
		UtilTools
		.deleteFile(context, DB_PATH  + DB_NAME);
		UtilTools.deleteFile(context, SP_PATH+"dicver.xml");
	}
	
	/**
	 * With no database, the bundled copy is installed as pack version 4. If the database exists
	 * but the stored pack version is not 4, or a repair is flagged, the user's stock list is read
	 * out, the files are replaced, and the list is written back. For example, a stored version 3
	 * triggers this rebuild.
	 */
	private void initDictionary() {
		try {
			if (!UtilTools.isExists(DB_PATH, DB_NAME)) {
				copyDictionaryFiles();
				LocalSettings.getInstance().setDicPackVer(4);
			} else {
				if (4 != LocalSettings.getInstance()
						.getDicPackVer() || LocalSettings.getInstance().getIsRepairQuoteDic()) {
					CmsDataBase temp = new CmsDataBase(
							app,  DB_NAME, null, 2);
					ArrayList<mode.Stock> list = temp.getIStockAll();
					// Closed before copyDictionaryFiles replaces or deletes the database file.
					temp.close();
					temp = null;
					copyDictionaryFiles();
					temp = new CmsDataBase(app,  DB_NAME,
							null, 2);
					temp.saveIstockALL(list);
					temp.close();

					LocalSettings.getInstance().setDicPackVer(4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests dictionary changes since the stored version. The new version is stored, and the
	 * repair flag cleared, only when doDicWork succeeds. Failures are swallowed: the step still
	 * moves to CheckReg and success is still posted.
	 */
	private void loadDictionaryInBackground() {
		Log.e(tag, "getDicBackground");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Ask.DicAsk ask = new Ask.DicAsk();
				ask.vertion = LocalSettings.getInstance().getDicVer();

				try {
					Response.DicResponse res = (Response.DicResponse) CMSOper
							.getInstance().getResponse(ask);
					if (res.isOk()) {
						try {
							if (app.dataBase
									.doDicWork(res)) {
								LocalSettings.getInstance().setDicVer(res.vertion);
								Log.e(tag, "DicVer："
										+ Base64.encode(res.vertion));
								LocalSettings.getInstance().setIsRepairQuoteDic(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Deletes any temporary file named in the request once the reply has been
						// handled.
						if (!TextUtils.isEmpty(ask.file)) {
							File file = new File(ask.file);
							if (file.exists()) {
								file.delete();
							}
						}
						if (res.dataStream != null)
							res.dataStream.close();
					} else {
						Log.e(tag, "DicVer：failed");
					}
				} catch (Exception e) {
					
				}
				setInitStep(InitProgress.Porcess_Step_CheckReg);
				initComplated(S_SUCCESS, "");
				
				//字典更新后先更新港股通
				String[] gotolist= app.dataBase.getStockList(String.format("%d", (short) 24));
				app.dataBase.updateIStockForGgt(gotolist);
				if(gotolist != null && gotolist.length>0){
					//设置可用于港股通查询的股票列表
					CmsGgtManager.getInstance().setLists(gotolist);
				}
			}
		}).start();
	}

	/**
	 * Uploads the crash directory first, then the log directory. Each pass deletes what it sent.
	 */
	protected void upLoadCrushInfo() {
		String sdcardFileDir = Environment.getExternalStorageDirectory() + "/crash/";
		updateFile(sdcardFileDir);

		sdcardFileDir = Environment.getExternalStorageDirectory() + "/elrotro/log/";
		updateFile(sdcardFileDir);

	}

	/**
	 * Acts only while external storage is mounted. It deletes the entries directly inside the
	 * directory, not the directory itself, and File.delete fails on any subdirectory that still
	 * has content.
	 */
	public void deleteFile(String myPathDir) {
		boolean myIsSdcardExist = false;
		String sdDirectory = Environment.getExternalStorageState();
		if (sdDirectory.equals(Environment.MEDIA_MOUNTED)) {
			// 扩展卡挂载了。。。
			myIsSdcardExist = true;
		}
		if (myIsSdcardExist) {

			File f = new File(myPathDir);
			if (f.exists()) {
				File[] files = f.listFiles();

				if (files != null) {
					File file;
					for (int i = files.length - 1; i >= 0; --i) {
						file = files[i];
						file.delete();
					}

				}
			}
		}

	}

	/**
	 * Each file is read as text. A file that cannot be read is deleted. A readable file is
	 * uploaded and deleted only on an OK reply, so failed uploads stay for a later run. Returns
	 * true if at least one upload succeeded.
	 */
	public boolean updateFile(String myPathDir) {
		File file;
		File[] files = null;
		String myFilesRead;
		boolean myIsSdcardExist = false;
		boolean Successupload = false;
		String sdDirectory = Environment.getExternalStorageState();
		if (sdDirectory.equals(Environment.MEDIA_MOUNTED)) {
			// 扩展卡挂载了。。。
			myIsSdcardExist = true;
		}
		if (myIsSdcardExist) {

			File f = new File(myPathDir);

			if (f.exists()) {
				files = f.listFiles();
			}

			if (files != null) {
				for (int i = 0, j = files.length; i < j; i++) {
					file = files[i];
					myFilesRead = readFileText(file);
					if (myFilesRead != null) {
						try {
							com.elrotro.oper.other.Ask.UpLoadInfoAsk ask = new com.elrotro.oper.other.Ask.UpLoadInfoAsk(
									file.getName(), myFilesRead);

							com.elrotro.oper.other.Response.UpLoadInfoResponse response = (com.elrotro.oper.other.Response.UpLoadInfoResponse) CMSOper
									.getInstance()
									.getResponse(ask);

							if (response.isOk()) {
								file.delete();
								Successupload = true;
								Log.e(tag, "UpLoadInfoAsk：OK");

							} else {

								Log.e(tag, "UpLoadInfoAsk：failed");
							}

						} catch (Exception e) {
						}
					} else {
						file.delete();
					}

				}// end for
				// The directory is listed again after the uploads, so only files that remain are
				// considered here.
				files = f.listFiles();
				if (files != null) {
					// Deletes all but the last two entries of the new listing. With five files,
					// indices 2, 1 and 0 go and 3 and 4 stay; with two or fewer, nothing is
					// deleted.
					for (int i = files.length - 1 - 2; i >= 0; --i) {
						file = files[i];
						file.delete();
					}
				}
			}// end not null

		}// end cardExist
		return Successupload;
	}

	/**
	 * Sizes the buffer from available() and decodes it as UTF-8. Any exception returns null, which
	 * makes updateFile delete the file.
	 */
	private String readFileText(File file) {

		String res = null;
		FileInputStream in;
		try {
			in = new FileInputStream(file);

			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * When a repair is flagged, the dictionary files are only deleted. Otherwise the bundled
	 * database and dicver file are copied over the current ones.
	 */
	private void copyDictionaryFiles() throws IOException {
		if(LocalSettings.getInstance().getIsRepairQuoteDic()){
			clearQuoteDict(context);
		}else{
			UtilTools.copyFile(context, R.raw.cms_database,   DB_PATH
					+  DB_NAME);
			UtilTools.isExists(SP_PATH, "dicver.xml");
			UtilTools.copyFile(context, R.raw.dicver,SP_PATH+"dicver.xml");
		}

	}

	/**
	 * If no state is stored locally, a state with a single default quote site is built, so the
	 * result is never null here.
	 */
	private CmsAppStateController loadStateController() {
		Log.i(tag, "readLocalState start");
		CmsAppStateController m_AppStateController = CmsAppStateController
				.loadStateControllerLocal(context);
		// 当第一次开启程序时，新始化一个请求站点！
		if (m_AppStateController == null) {
			m_AppStateController = new CmsAppStateController();
			ServiceConfig serviceConfig[] = new ServiceConfig[1];
			serviceConfig[0] = new ServiceConfig();
			serviceConfig[0].Ip = "203.0.113.1";
			serviceConfig[0].Port = "8889";
			serviceConfig[0].Type = ServiceType.SHLongV1;
			serviceConfig[0].bPath = "/v2cnservice";
			m_AppStateController.quote = serviceConfig;
		}

		Log.i(tag, "readLocalState end");
		return m_AppStateController;
	}

	/**
	 * Starts one thread per configured quote site. Every result, including null ones, goes to
	 * onSiteTested.
	 */
	private void testSiteConnect() {
		Log.i(tag, "testSiteConnect start");

		sendProgressMessage(InitProgress.Porcess_Step_TestSite);

		for (int i = 0; i < mSiteState.quote.length; i++) {
			// start A thread
			final ServiceConfig site = new ServiceConfig();
			site.bPath = "";
			site.Ip = mSiteState.quote[i].Ip;
			site.Port = "8889";

			if (UtilTools.IsQuoteTest) {
			}

			site.Type = ServiceType.SHInit;

			new Thread(new Runnable() {

				@Override
				public void run() {
					Log.i(tag, "Thread real start " + site.Ip);

					OperSHResponse response = null;
					try {
						response = (OperSHResponse) oper
								.getInitResponse(site);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// A thrown exception leaves response null, but the reply is still counted.
					onSiteTested(site, response);
				}
			}).start();

			Log.i(tag, "Thread start " + site.Ip);
		}
	}

	/**
	 * Serialized on mSiteState. Example with sites A, B and C: A fails, then B is OK and becomes
	 * active and starts the dictionary load. A later OK from C is applied only when auto-select is
	 * off and C is the current quote site. The third reply ends testing.
	 */
	private void onSiteTested(ServiceConfig site, OperSHResponse response) {

		Log.i(tag, "testSiteConnect end " + site.Ip);

		if (response != null)
			response.ask.print();
		// 响应处理
		synchronized (mSiteState) {
			responseCount++;
			if (response != null && response.isOk()) {// 在新模式下，这里为连接成功
				if (!siteReady) {
					siteReady = true;
					onQuoteSiteReady(response, site);
					loadDictionaryInBackground();
				}else if (!LocalSettings
						.getInstance().getIsAutoSelectQuote()) {
					String curentIP = mSiteState.getQuoteSite().Ip;
					if (curentIP != null) {
						// 对于手动切站情况，返回的站点要等于当前站点！
						if (curentIP.contentEquals(site.Ip)) {
							applySiteResponse(response, site);
						}
					}
				}
			}// end siteReady

			// 完成站点测试初始化过程
			if (responseCount >= mSiteState.quote.length) {
				// With no OK site, failure is posted here. Success is posted later by
				// loadDictionaryInBackground.
				if (!siteReady) {
					initComplated(S_FAIL, "初始化服务器失败");
				} else {
					// Saves app.m_AppStateController, which applyStateController replaced when the
					// first site replied OK.
					app.m_AppStateController.saveStateController(app);
				}
				
				// Uses the time from the reply that completed the count, which may not be the one
				// that was applied.
				if (response != null)
					app.m_updateManager.setServiceTime(response.time);
				app.m_updateManager.checkUpdateInfo();
				Log.i("upPackVer", app.m_updateManager.update_type+"");
			}
		}
	}

	private void applySiteResponse(OperSHResponse resposne, ServiceConfig site) {
		CmsAppStateController m_AppStateController = new CmsAppStateController();
		m_AppStateController.setOperSHResponse(resposne);
		m_AppStateController.setQuoteSite(UtilTools.getIndex(resposne,
				site.Ip));
		applyStateController(m_AppStateController, false);
	}

	/**
	 * Fills the site array as 0 quote, 1 trade, 2 info, 4 registration and 5 credit, leaving index
	 * 3 unset here. A missing trade site falls back to a fixed default, while other missing sites
	 * are only reported through errorOccur. Test flags then override the trade and credit entries.
	 */
	private void applyStateController(
			CmsAppStateController m_AppStateController, boolean isSuccess) {
		app.m_AppStateController = m_AppStateController;
		ServiceConfig sites[] = new ServiceConfig[6];
		// 获取行情站点
		sites[0] = new ServiceConfig();
		sites[0] = m_AppStateController.getQuoteSite();

		if (UtilTools.IsQuoteTest) {
			sites[0].Ip = "203.0.113.5";
		}
		if (sites[0] == null) {
			sendErrorMessage("行情站点状态控制为空", isSuccess);
		}

		sites[1] = m_AppStateController.getTradeSite();
		if (sites[1] == null) { // 如果后程中，没有正常的交易服务器！

			sendErrorMessage("交易站点状态控制为空", isSuccess);
			sites[1] = new ServiceConfig();
			sites[1].Ip = "203.0.113.2";
			sites[1].Port = "8212";
			sites[1].Type = ServiceType.CMSNewTrade;
		}

		if (UtilTools.isTradeTest) { // 交易类开始测试
			sites[1].Ip = "203.0.113.3";
			sites[1].Port = "8214";
		}
		// 获取资讯站点
		sites[2] = m_AppStateController.getInfoSite();
		if (sites[2] == null) {
			sendErrorMessage("资讯站点状态控制为空", isSuccess);
		}
		// 注册
		sites[4] = m_AppStateController.getRegSite();
		if (sites[4] == null) {
			sendErrorMessage("注册站点状态控制为空", isSuccess);
		}

		sites[5] = m_AppStateController.getCreditSite();
		if (sites[5] == null) {
			sendErrorMessage("信用交易站点状态控制为空", isSuccess);
		}
		
		if (UtilTools.isTradeTest) { // 交易类开始测试
			sites[5] = new ServiceConfig();
			sites[5].Ip = "203.0.113.3";
			sites[5].Port = "8213";
			sites[5].Type=ServiceType.CMSCreditTrade;
		}
		
		// The site array is handed to CMSOper only after all defaults and test overrides are in
		// place.
		oper.init(sites);

		applyInfoUrls(m_AppStateController);
		// 应用推送站点
		ServiceConfig pushConfig = m_AppStateController.getPushSite();
		if (pushConfig != null) {

			// Push settings are applied only when the state has a push site. Otherwise an error is
			// posted.
			CMSPushCenter.getInstance().setVersionNo(
					CmsConfiger.getVER(context));
			if (!UtilTools.isPushTest) {
				CMSPushCenter.getInstance().setIpPort(pushConfig.Ip,
						pushConfig.Port);
			} else {
				CMSPushCenter.getInstance().setIpPort("203.0.113.4", "5222");
			}
		} else {
			sendErrorMessage("推送站点状态控制为空", isSuccess);
		}

	}

	private void sendErrorMessage(String msg, boolean isSuccess) {
		Log.e(tag, msg);
		Message message = new Message();
		message.what = 4000;
		message.arg1 = (isSuccess ? 0 : 1);
		message.obj = msg;
		handler.sendMessage(message);
	}

	private void applyInfoUrls(CmsAppStateController m_AppStateController) {

		ServiceConfig sites = m_AppStateController.getInfoSite();
		if (sites != null) {
			String rootUrl = "http://" + sites.Ip + ":" + sites.Port;
			if(sites.bPath!=null)
				rootUrl+=sites.bPath;
			else
				rootUrl+="/";
			
			CmsConfiger.DISCLAIMER_URL = rootUrl + "help/mzsm.html";

			CmsConfiger.HELP_URL = rootUrl + "help/newhelp.jsp?os=android";
			CmsConfiger.UPDATE_URL = rootUrl + "help/versionurl.jsp?os=android";
			CmsConfiger.REG_HELP_URL = rootUrl + "help/reghelp.html";
			CmsConfiger.ANNOUNCE_URL = rootUrl + "zszx/announceInfo.jsp?";
		}
	}

	/**
	 * Builds a new state from the first good reply, using the tested IP to pick the quote site. It
	 * applies that state with isSuccess true and moves the step to CheckVer.
	 */
	private void onQuoteSiteReady(final OperSHResponse response,
			final ServiceConfig site) {

		// 这里刷新状态控制器的站点列表
		CmsAppStateController m_AppStateController = new CmsAppStateController();
		m_AppStateController.setOperSHResponse(response);
		m_AppStateController.setQuoteSite(UtilTools.getIndex(response, site.Ip));
		applyStateController(m_AppStateController, true);

		sendProgressMessage(InitProgress.Porcess_Step_CheckVer);
		Log.i(tag, "getStateSuccess end");

	}

	/**
	 * Checks online only when the certificate and phone number are non-null and the reg flag is
	 * not "2". Empty strings still go online. Otherwise it finishes with success.
	 */
	private void checkRegistration() {
		Log.e(tag, "checkReg");
		sendProgressMessage(InitProgress.Porcess_Step_CheckReg);
		String certString = LocalSettings.getInstance().getRegCert();
		String phoneString = LocalSettings.getInstance().getPhoneNum();

		if (certString != null
				&& phoneString != null && !app.m_AppStateController.getRegFlag().equals("2")) {
			Log.e(tag, "checkReg checkRegOnLine");
			checkRegOnline(certString, phoneString);
		} else {
			sendProgressMessage(InitProgress.Porcess_Step_Finsh);
			initComplated(S_SUCCESS, "");
			Log.i(tag, "checkReg end ");
		}
	}

	/**
	 * Sends the certificate, the phone number and "NAD_" plus the version. If getResponse throws,
	 * the request's own response object is used. A non-OK reply posts S_REG so the user registers
	 * again.
	 */
	private void checkRegOnline(String cer, String phoneNum) {

		com.elrotro.oper.other.Ask.CheckRegAsk ask = new com.elrotro.oper.other.Ask.CheckRegAsk();
		ask.cer = cer;
		ask.Id = phoneNum;
		ask.cType = "NAD_" + CmsConfiger.getVER(app);

		com.elrotro.oper.other.Response.UserActiveResponse respone = null;

		try {
			respone = (com.elrotro.oper.other.Response.UserActiveResponse) oper.getResponse(ask);
		} catch (CMSExecption e) {
				e.printStackTrace();
			respone = (com.elrotro.oper.other.Response.UserActiveResponse) ask.getResponse();
		}

		sendProgressMessage(InitProgress.Porcess_Step_Finsh);

		if (respone.isOk()) {
			initComplated(S_SUCCESS, "");
		} else {

			initComplated(S_REG, "认证失败，请重新注册");
		}
	}

	/**
	 * Needs both a started pre-init and stored registration data. It does not look at how the
	 * online check ended.
	 */
	public boolean isFinsted() {
		return isPreInited() && isRegisted();
	}

	public boolean isSitedTested() {
		return initStep >= InitProgress.Porcess_Step_CheckReg;
	}

	/**
	 * True only during steps TestSite and CheckVer.
	 */
	public boolean isSitedTesting() {
		return initStep > InitProgress.Porcess_Step_NetCheck && initStep < InitProgress.Porcess_Step_CheckReg;
	}

	public boolean isCheckReged() {
		return initStep >= InitProgress.Porcess_Step_Finsh;
	}

	/**
	 * Step numbers index progressValues and progressTexts, so steps 0 to 5 map to 0, 20, 25, 70,
	 * 90 and 100 percent.
	 */
	public static class InitProgress {
		public static int progressMax = 100;
		public static final int Porcess_Step_Start = 0;
		public static final int Porcess_Step_NetCheck = 1;
		public static final int Porcess_Step_TestSite = 2;

		public static final int Porcess_Step_CheckVer = 3;
		public static final int Porcess_Step_CheckReg = 4;
		public static final int Porcess_Step_Finsh = 5;

		private static int[] progressValues = { 0, 20, 25, 70, 90, 100 };
		private static String[] progressTexts = { "程序初始化", "程序初始化", "站点初始化", "版本检测",
				"用户认证"

		};

		/**
		 * Only steps 0 to 4 have text, so Finsh returns "".
		 */
		public static String getProgressText(int Step) {
			if (Step < progressTexts.length)
				return progressTexts[Step];
			else
				return "";
		}

		/**
		 * For example, step 3 gives 70, and any step from 6 up gives progressMax.
		 */
		public static int getProgressNum(int Step) {
			if (Step < progressValues.length)
				return progressValues[Step];
			else
				return progressMax;
		}
	}

}
