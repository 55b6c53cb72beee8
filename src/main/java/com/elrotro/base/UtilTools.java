/*
 * Static helpers for an Android app: number, quantity and time formatting, string checks and
 * conversions, date comparisons, file copies under an app data directory and external storage,
 * intents for calls, SMS and settings, keyboard and view-switching helpers, text fitting, and a
 * price lookup over price ranges. The class also holds feature flags, test endpoints and service
 * URLs as static fields. Some state is shared between calls: the density fields used by
 * adjustFontSize and adjustSize, one NumberFormat that formatFixedDigits reconfigures on every
 * call, and a speed log stream that writeSpeedLog opens lazily and closeSpeedLog closes. File
 * helpers build paths by concatenating onto BASE_PATH, so the names passed in are relative to it.
 */
package com.elrotro.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UtilTools {
     public static int screenHeight;//屏幕高
     public static int screenWidth;//屏幕宽
	/**
	 * Prefix used by copyFile, deleteFile, isExists and copyDicDataToSdcard; it ends with a slash,
	 * so relative names are appended to it directly.
	 */
	public static String BASE_PATH = "/data/data/com.elrotro/";
	public final static String crushPath = "/sdcard/crash/";
	public final static String speedlogPath = "/sdcard/speedlog/";
	public final static boolean readStateToSD = false;
	public final static boolean isShowPasswordCustom = true;

	public final static boolean LocalWebTest = false;
	public final static String LocalWebTestUrl = "file:///android_asset/test.html";

	/** 是否需要适应手机分辨率 */
	public final static boolean isAdaptable = true;
	public static boolean isTradeTest = false;
	public static boolean isPushTest = false;
	public final static boolean IsSsoSpeedTest = false;

	public final static boolean isDkb = true;
	/** 交易测试环境 */
	public final static String tradeTestIp = "203.0.113.137";
	public final static String tradeTestPort = "8214";
	/** 行情测试环境 */
	public final static String pustTestIp = "203.0.113.138";
	public final static String pustTestPort = "5222";
	/** 征信测试环境 */
	public final static String creditTestIp = "203.0.113.137";
	public final static String creditTestPort = "8213";

	public final static int crushFileMaxNum = 2;
	/** 是否开启异常捕获工具 */
	public final static boolean isCrushHandlerOpen = true;
	/** 是否在程序启动的时候初始化默认名称 如果未初始化 并且和行情交互 不显示名称文字 */
	public final static boolean isGetDefDic = false;
	/** 是否支持横屏显示 */
	public final static boolean isKLandScape = false;

	/** 是个是否支持GGT操作 菜单 交易界面 行情列表 */
	public final static boolean IsGGTAll = true;

	/** 行情列表里显示最新ggt行情 */
	public final static boolean IsGGTList = true && IsGGTAll;
	/** 详情查看最新ggt行情 */
	public final static boolean IsGGTNewQuote = true && IsGGTAll;
	/** 股票界面可以下最新行情ggt股票 */
	public final static boolean IsGGTQuickTrade = true && IsGGTNewQuote;
	/** 交易界面如果有最新行情ggt持仓 行情刷新 */
	public final static boolean IsTradeFreshQuote = true && IsGGTNewQuote;

	public final static boolean isPhoneVerfy = false;

	/** 是否开启交易的自定义随机键盘 */
	public final static boolean isRandonPassword = false;
	/** 开启清除股票字典的相关按钮 */
	public final static boolean isClearStockDicAbled = false;
	/** 开启电子商务按钮展示 */

	public static boolean isEBusiness = true;

	/** 是否显示内置浏览器、关闭按钮 */
	public static boolean IsShowPdfEmbedded = true;

	/** 是否显示原生浏览器、关闭按钮 */
	public static boolean IsShowPdfnative = true;

	/** 是否可以ggt交易 */
	public static boolean IsGGT = true;

	/**
	 * Chooses which raw server public key resource to use from the isTradeTest flag, so changing
	 * that flag at runtime switches the key returned by later calls.
	 */
	public static int getServiceKeyID() {
		return isTradeTest ? R.raw.serverpub_test : R.raw.serverpub_res;
	}

	/**
	 * Appends a random number to the current millisecond time; with a 13-digit time, min is 10^6,
	 * so the suffix is an unpadded value from 0 to 999999 and the result's length varies.
	 */
	public static String getRandomStr() {
		String base = String.valueOf(System.currentTimeMillis());
		long min = (long) Math.pow(10, 19 - base.length());
		return base + String.valueOf((long) (min * Math.random()));
	}

	/**
	 * Focus alone does not always bring up the soft keyboard, so after 100 ms a synthetic touch
	 * down and up is sent at an offset of 5 pixels from the view's left and top.
	 */
	public static void showKeyBoardOnEditText(final EditText editText) {
		editText.requestFocus();
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// A null window token means the view is not attached yet, so no touch is
				// dispatched on this pass.
				if (editText.getWindowToken() != null) {
					editText.dispatchTouchEvent(MotionEvent.obtain(
							SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
							editText.getLeft() + 5, editText.getTop() + 5, 0));
					editText.dispatchTouchEvent(MotionEvent.obtain(
							SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
							editText.getLeft() + 5, editText.getTop() + 5, 0));
				} else {
					// Calling itself again posts a fresh 100 ms retry, and retrying continues
					// until the view gets a window token.
					showKeyBoardOnEditText(editText);
				}
			}
		};
		handler.postDelayed(r, 100);
	}

	/**
	 * Shared by formatFixedDigits, which resets its fraction digits on every call, so its settings
	 * are not fixed between callers.
	 */
	static NumberFormat numberFormat = NumberFormat.getInstance();
	/**
	 * Both density factors start at 1, so until they are assigned, adjustFontSize and adjustSize
	 * only truncate the size to an int.
	 */
	public static float scaledDensity = 1;
	public static float density = 1f;

	/** Pdf embedded */
	public static String Pdf_Embedded_Url = "https://docs.google.com/gview?embedded=true&url=";

	/**
	 * float转换为String 小数点后保留两位
	 * 
	 * @param price
	 * @return
	 */

	public static String ConvertToStr2(float price) {
		// A new instance per call forces exactly two decimals with no grouping separator, e.g.
		// 1234.5 gives "1234.50".
		NumberFormat nb = NumberFormat.getInstance();
		nb.setMaximumFractionDigits(2);
		nb.setMinimumFractionDigits(2);
		nb.setGroupingUsed(false);
		return nb.format(price);
	}

	/**
	 * float转换为String 小数点后保留三位
	 * 
	 * @param price
	 * @return
	 */
	public static String ConvertToStr3(float price) {
		// Rounds to thousandths before formatting, e.g. 3.14159 becomes 3141.59, rint gives 3142,
		// and the result is "3.142".
		int rounded = (int) Math.rint(price * 1000);

		DecimalFormat decimalFormat = new DecimalFormat("0.000");
		return decimalFormat.format(rounded / (float) 1000);
	}

	/**
	 * 手机号有效性检测
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean isPhoneNum(String phoneNum) {
		// Returns true for any non-null, non-empty string; no digit or length check is made.
		if (phoneNum != null && phoneNum.length() > 0)
			return true;
		return false;
	}

	/**
	 * 邮箱有效性检测
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmailAddress(String email) {
		// Returns true for any non-null string that contains an '@'.
		if (email != null && email.contains("@"))
			return true;
		return false;
	}

	/**
	 * 判断字符串是否全数字
	 * 
	 * @param str
	 * @return true if str is full of number ,otherwise return false
	 */
	public static boolean isNum(String str) {
		boolean result = false;
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			result = true;
			for (int i = 0; i < len; i++) {
				char c = str.charAt(i);
				// Only ASCII '0' to '9' pass, so signs, decimal points and full-width digits give
				// false; null or empty input also gives false.
				if (c < '0' || c > '9') {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * @param price
	 * @param decimals
	 *            小数位数
	 * @return
	 */

	public static String ConvertToStr(float price, int decimals) {
		// Zero or negative decimals format with pattern "0", i.e. no fractional part.
		if (decimals <= 0) {
			DecimalFormat decimalFormat = new DecimalFormat("0");
			return decimalFormat.format(price);
		} else {
			StringBuffer pattern = new StringBuffer();
			pattern.append("0.");
			int cent = 1;
			// Builds the pattern and the scale together, e.g. decimals 2 gives "0.00" and cent
			// 100.
			while (decimals > 0) {
				decimals--;
				pattern.append(0);
				cent = cent * 10;
			}
			// Pre-rounds at the requested precision, e.g. 12.3456 with cent 100 gives 1234.56,
			// rint gives 1235, and the output is "12.35"; the product is cast to int, so it must
			// fit in int range.
			int scaled = (int) Math.rint(price * cent);
			DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
			return decimalFormat.format(scaled / (float) cent);
		}

	}

	public static String ParseQuantityFormat(long iValue) {// 成交量

		// Volumes below 10000 are shown raw; 10000 to 99999999 are shown in units of 万 and larger
		// ones in units of 亿, both with two decimals.
		if (iValue < 10000) {
			return String.valueOf(iValue);
		} else if (iValue > 99999999) {
			// E.g. 250000000 / 10^8 = 2.5, which formats as "2.50亿".
			return formatFixedDigits(iValue / 100000000F, 2) + "亿";
		} else {
			// E.g. 123456 / 10^4 = 12.3456, which formats as "12.35万".
			return formatFixedDigits(iValue / 10000F, 2) + "万";
		}

	}

	public static String parseIntFormat(int iValue) {
		// Treats the int as an hhmm time: 930 becomes "09:30" and 1130 becomes "11:30"; the
		// substrings need three or four digits, so smaller or larger values do not fit this
		// scheme.
		if (iValue < 1000) {
			return "0" + String.valueOf(iValue).substring(0, 1) + ":"
					+ String.valueOf(iValue).substring(1, 3);
		}
		return String.valueOf(iValue).substring(0, 2) + ":"
				+ String.valueOf(iValue).substring(2, 4);
	}

	/**
	 * 格式化数字，保留指定小数位数
	 * 
	 * @param num
	 * @param digit
	 * @return
	 */
	static String formatFixedDigits(float num, int digit) {
		// Fraction digits are set each time because the shared numberFormat may have been left
		// with other settings.
		numberFormat.setMaximumFractionDigits(digit);
		numberFormat.setMinimumFractionDigits(digit);
		numberFormat.setGroupingUsed(false);
		return numberFormat.format(num);
	}

	/**
	 * 将列表中字符串转化为一个以指定字符串split分割的字符串
	 * 
	 * @param stockAccounts
	 * @param split
	 * @return
	 */
	public static String convString(List<String> stockAccounts, String split) {
		String str = "";
		if (stockAccounts == null || stockAccounts.size() <= 0)
			return str;
		if (split == null || split.length() == 0)
			split = ",";
		Iterator<String> it = stockAccounts.iterator();
		while (it.hasNext()) {
			String value = it.next();
			// Every element gets the separator in front, e.g. ["A","B"] with "," builds ",A,B".
			str = str + split + value;
		}
		// Strips the leading separator, turning ",A,B" into "A,B"; the size check above means
		// there is always at least one element here.
		return str.substring(split.length());
	}

	/**
	 * 拨打电话
	 * */
	public static void tel(Context context, String number) {
		try {
			// ACTION_CALL places the call directly; any exception, such as a missing permission or
			// no matching activity, is caught and a dialog asks the user to dial by hand.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + number)));
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(context).setTitle("拨打电话失败")
					.setMessage("请尝试手动拨打.")
					.setPositiveButton("确定", null).show();
		}
	}

	/**
	 * 获取颜色id 根据数字红色或者绿色
	 * */
	public static int getColorID(float dif) {
		// The sign of the difference selects the up colour, the down colour or the neutral text
		// colour; zero gives the neutral colour.
		int result;
		if (dif > 0) {
			result = R.color.up_color;
		} else if (dif < 0) {
			result = R.color.down_color;
		} else {
			result = R.color.text_color;
		}
		return result;
	}

	/**
	 * 将全角转成半角
	 * */
	public static String ToDBC(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {

			// The full-width space 12288 maps to the ASCII space 32.
			if (c[i] == 12288)
				// 将全角空格替换为半角空格 12288全角空格 32 半角空格
			{
				c[i] = (char) 32;

			} else if (c[i] > 65280 && c[i] < 65375)
				// (全角字符Unicode编码从65281~65374)-
				// (半角字符Unicode编码从33~126)=65248（十进制）
			{
				// Full-width characters 65281 to 65374 shift by 65248 to ASCII 33 to 126, e.g. 'Ａ'
				// (65313) becomes 'A' (65); other characters are left unchanged.
				c[i] = (char) (c[i] - 65248);

			}
		}
		return new String(c);
	}

	/**
	 * 用于图表数据名称过长显示分行
	 * 
	 * @param text
	 *            需要显示的文字
	 * @param width
	 *            显示区域的长度
	 * @param textPaint
	 *            用于测量的pain对象
	 * @return 计算后的文字数组
	 */
	public static List<String> spltLine(String text, int width,
			TextPaint textPaint) {
		List<String> reulstList = new ArrayList<String>();
		try {
			// Measures the whole string to estimate an average character width; empty text makes
			// the division below throw, which the catch turns into an empty list.
			int totalWidth = (int) Layout.getDesiredWidth(text, 0, text
					.length(), textPaint);
			int singleWidth = totalWidth / text.length();
			// If the area is narrower than three average characters, the text is kept as one line,
			// and the throw jumps to the empty catch so that one-item list is returned.
			if (width < singleWidth * 3) {
				reulstList.add(text);
				throw new Exception("width < singlewidth *3");
			}

			// Text that fits with one average character to spare stays on one line.
			if (totalWidth < width - singleWidth) {
				reulstList.add(text);
				return reulstList;
			}
			int occupy_lenth = width;
			// First guess at the split is how many average characters fit, e.g. width 120 with
			// average width 20 gives 6, capped at the text length.
			int expectEnd = occupy_lenth / singleWidth;
			expectEnd = Math.min(expectEnd, text.length());
			// Leaving one average character of margin gives the refined search a target narrower
			// than the area; the result always makes exactly two lines, and the second part is not
			// split further.
			int endIndex = findSplitIndex(occupy_lenth - singleWidth, text,
					expectEnd, textPaint);

			String strA = text.substring(0, endIndex);
			String strB = text.substring(endIndex);
			reulstList.add(strA);
			reulstList.add(strB);
		} catch (Exception e) {
		}
		return reulstList;

	}

	private static int findSplitIndex(int maxWidth, String text,
			int expectEnd, TextPaint textPaint) {
		// Works on measured prefix widths, so characters of different widths are handled, unlike
		// the average-based guess passed in.
		int singlWidth = 0;
		singlWidth = (int) Layout.getDesiredWidth(text, 0, expectEnd, textPaint);
		int length = text.length();
		// Grows the prefix while it is narrower than maxWidth, stopping one character before the
		// end of the text.
		while (singlWidth < maxWidth) {
			if (expectEnd < (length - 1)) {
				expectEnd++;
				singlWidth = (int) Layout.getDesiredWidth(text, 0, expectEnd,
						textPaint);
			} else {
				break;
			}
		}
		// Then shrinks it until it is strictly narrower than maxWidth, so the result is the
		// longest such prefix reached; it can drop to 0 when even one character is too wide.
		while (singlWidth >= maxWidth) {
			if (expectEnd > 0) {
				expectEnd--;
				singlWidth = (int) Layout.getDesiredWidth(text, 0, expectEnd,
						textPaint);
			} else {
				break;
			}
		}
		return expectEnd;
	}

	/**
	 * 判断字符串是否为null或空。
	 * */
	public static boolean isNullOrEmpty(String s) {
		boolean nullOrEmpty = false;
		if (s == null || s.length() == 0) {
			nullOrEmpty = true;
		}
		return nullOrEmpty;
	}

	/**
	 * 按照字符串格式将传入的Date转换成字符串。
	 * */
	public static String formatDate(Date date, String parten) {
		// A new SimpleDateFormat per call, using the default locale and time zone; a null date or
		// an invalid pattern throws to the caller.
		SimpleDateFormat format = new SimpleDateFormat(parten);
		return format.format(date);
	}

	public static boolean showNetActivity(Context context, boolean tip) {
		boolean result = false;
		try {
			// From Honeycomb on, the general settings screen opens; older versions open the
			// wireless settings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			else {
				context.startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}
			result = true;
		} catch (Exception e1) {
			if (tip) {
				new AlertDialog.Builder(context).setTitle("打开网络设置页面失败")
						.setMessage("请手动到网络设置页面进行设置.")
						.setPositiveButton("确定", null).show();
			}
			result = false;
		}
		return result;
	}

	/**
	 * 调出短信发送界面
	 * 
	 * @param phoneNum
	 *            接收短信的号码
	 * @param content
	 *            短信预填的文字
	 * */
	public static boolean showSmsActivity(Context context, String phoneNum,
			String content) {
		boolean result = false;
		try {
			// The smsto URI prefills the recipient and the "sms_body" extra prefills the text; the
			// user still has to send the message.
			Uri uri = Uri.parse("smsto:" + phoneNum);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", content);
			context.startActivity(it);
			result = true;
		} catch (Exception e1) {
			new AlertDialog.Builder(context).setTitle("打开短信发送页面失败")
					.setMessage("请手动编辑短信发送到5550100进行注册.")
					.setPositiveButton("确定", null).show();
		}
		return result;
	}

	/**
	 * 从本地文件夹读取
	 * 
	 * @param context
	 */
	public static void copyFile(Context context, int resId, String name)
			throws IOException {
		// Copies a raw resource into BASE_PATH plus name, overwriting any existing file;
		// IOExceptions reach the caller.
		InputStream mStream = context.getResources().openRawResource(resId);
		OutputStream mStreamOutputStream = new FileOutputStream(BASE_PATH
				+ name);
		copyFile(mStream, mStreamOutputStream);
		mStreamOutputStream.close();
		mStream.close();

	}

	/**
	 * 从本地文件夹删除
	 * 
	 * @param context
	 */
	public static void deleteFile(Context context, String filePath) {
		String targetfileName = BASE_PATH + filePath;
		File file = new File(targetfileName);
		if (file.exists())
			file.delete();
	}

	/**
	 *@param input
	 *            数据流
	 *@param ouput
	 *            输出流
	 */
	public static void copyFile(InputStream input, OutputStream ouput)
			throws IOException {
		// Copies in 1 KB chunks and stops on the first read returning 0 or -1; the streams are
		// flushed but not closed, so the caller still owns them.
		byte[] buff = new byte[1024];
		while (true) {
			int byteRead = input.read(buff);
			if (byteRead > 0) {
				ouput.write(buff, 0, byteRead);
			} else {
				break;
			}
		}
		ouput.flush();

	}

	/**
	 * 创建之前判断存在的文件地址
	 * 
	 * @param path
	 *            负目录
	 * @param name
	 *            文件名称
	 * @return
	 */
	public static boolean isExists(String path, String name) {
		String filepath = BASE_PATH;
		// An empty or null path checks directly under BASE_PATH; otherwise path is concatenated
		// without a separator, so it must end with '/', e.g. "img/" with "a.png" gives BASE_PATH +
		// "img/a.png".
		if (!TextUtils.isEmpty(path)) {
			filepath = filepath + path;
		}
		File file = new File(filepath);
		// Side effect: the directory is created when missing, and mkdir creates only the last
		// level, not parents.
		if (!file.exists()) {
			file.mkdir();
		}
		String fileName = filepath + name;
		File f = new File(fileName);
		return f.exists();
	}

	/**
	 * 获取某IP下的索引
	 * 
	 * @param initOper
	 * @param Ip
	 * @return
	 */
	public static int getIndex(OperSHResponse initOper, String Ip) {
		int index = 0;
		// Returns the first entry whose Ip equals the given one; with no match the result is also
		// 0, the same as a match at index 0.
		for (int i = 0; i < initOper.quote.length; i++) {
			if (initOper.quote[i].Ip.contentEquals(Ip)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static int adjustFontSize(float size) {
		// Scales by the static density factors and truncates, e.g. density 2.5 and size 15 give
		// 37.
		return (int) (scaledDensity * size);
	}

	public static int adjustSize(float size) {
		return (int) (density * size);
	}

	/**
	 * 用于直接添加到布局中的view的切换
	 * 
	 * @param mContext
	 * @param v1
	 * @param v2
	 * @param type
	 */
	public static void SwitchViews(Context mContext, ViewFlipper v1, View v2,
			IViewChangeLisener.SwitchType type) {
		// Does nothing when v2 is null or already shown.
		if (v2 != v1.getCurrentView() && v2 != null) {
			Animation mInAnimation;
			Animation mOutAnimation;
			// The switch type picks an in/out animation pair; any other value clears both
			// animations so the switch happens without animation.
			switch (type) {
			case Forward:
				mInAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.in_from_right);
				mOutAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.out_to_left);
				break;
			case Back:
				mInAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.in_from_left);
				mOutAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.out_to_right);
				break;
			case Switch:
				mInAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.right_in_scal);
				mOutAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_left_out);
				break;
			case SwitchBack:
				mInAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.left_in_scal);
				mOutAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_right_out);
				break;
			default:
				mInAnimation = null;
				mOutAnimation = null;
				break;
			}

			v1.setOutAnimation(mOutAnimation);
			v1.setInAnimation(mInAnimation);
			// When v2 is already a child at index 0 or 1, the flipper moves to it instead of
			// adding it again.
			if (v1.getChildAt(1) == v2) {
				v1.showNext();
			} else if (v1.getChildAt(0) == v2) {
				v1.showPrevious();
			} else {
				// Otherwise the child at index 0 or 1 that is not showing is removed before v2 is
				// added and shown, so the current view stays as its neighbour.
				if (v1.getChildCount() >= 2) {
					if (v1.getCurrentView() == v1.getChildAt(0)) {
						v1.removeViewAt(1);
					} else {
						v1.removeViewAt(0);
					}
				}
				v1.addView(v2);
				v1.showNext();
			}
		}
	}

	/**
	 * 获取行止显示
	 * 
	 * @param showList
	 * @param m_Context
	 * @return
	 */
	public static View getView(ArrayList<String> showList, Context m_Context) {

		// Builds a vertical LinearLayout padded by the system_padding_h dimension on all sides,
		// with one TextView per string in list order.
		LinearLayout layout = new LinearLayout(m_Context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		int st_padding = (int) m_Context.getResources().getDimension(
				R.dimen.system_padding_h);
		layout.setPadding(st_padding, st_padding, st_padding, st_padding);

		for (Iterator<String> iterator = showList.iterator(); iterator.hasNext();) {
			String titleString = iterator.next();
			TextView textView = new TextView(m_Context);
			ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
			textView.setLayoutParams(textViewParams);
			textView.setText(titleString);
			layout.addView(textView);
		}
		return layout;

	}

	/**
	 *@param at
	 *            需要查看此界面隐藏键盘的activity
	 */
	public static void hideSoftKeyBoard(Context at, View editTextView) {
		/* 隐藏交易键盘 */
		KeyBoardAdapt.getInstance().closeKeyboard();
		/* 隐藏系统键盘 */
		if (editTextView != null) {
			InputMethodManager imm = (InputMethodManager) at
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The system keyboard is hidden only when a view is given, since its window token is
			// required; the custom keyboard above is closed in every case.
			imm.hideSoftInputFromWindow((editTextView).getWindowToken(), 0);
		}

	}

	/**
	 * 传过来的时间是否早于或等于第二个时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param today
	 * @return
	 */
	public static boolean isBeforeOrEq(int year, int month, int day,
			Calendar today) {
		// Calendar.MONTH is zero-based, so the month argument must also be zero-based; year, then
		// month, then day are compared in turn, and the same day counts as before-or-equal.
		int now_year = today.get(Calendar.YEAR);
		int now_month = today.get(Calendar.MONTH);
		int now_day = today.get(Calendar.DATE);
		if (year < now_year) {
			return true;
		} else if (year == now_year) {
			if (month < now_month) {
				return true;
			} else if (month == now_month) {
				if (day <= now_day) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 第一个时间晚于或等于第二时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param today
	 * @return
	 */
	public static boolean isAfterOrEq(int year, int month, int day,
			Calendar today) {
		// Mirror of isBeforeOrEq with the comparisons reversed; the same day returns true from
		// both.
		int now_year = today.get(Calendar.YEAR);
		int now_month = today.get(Calendar.MONTH);
		int now_day = today.get(Calendar.DATE);
		if (year > now_year) {
			return true;
		} else if (year == now_year) {
			if (month > now_month) {
				return true;
			} else if (month == now_month) {
				if (day >= now_day) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取资源文件内容
	 * 
	 * @param context
	 * @param resouceId
	 * @return
	 */
	public static String getString(Context context, int resouceId) {
		// Returns an empty string when the resource cannot be opened or read, so callers cannot
		// tell a failure from an empty resource.
		String result = "";
		try {
			InputStream is = context.getResources().openRawResource(resouceId);
			result = inputStream2String(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将InputStream按UTF-8转换成String
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n;
		// Reads one byte at a time until end of stream; the stream is not closed here.
		while ((n = in.read()) != -1) {
			out.write(n);
		}
		// The bytes are decoded as UTF-8 only after all of them are collected, so multi-byte
		// characters are never split.
		return out.toString("UTF-8");
	}

	/**
	 * 比较两个数字
	 * 
	 * @param adpOne
	 * @param adpTwo
	 * @return 第一个大于第二个为1，小于为0，相等为-1
	 */
	public static int compare(String adpOne, String adpTwo) {
		// The return codes differ from Comparator's: 0 means the first value is smaller and -1
		// means equal, so callers must not read 0 as equality.
		double first = CmsBaseTools.parseDouble(adpOne);
		double second = CmsBaseTools.parseDouble(adpTwo);
		int result = -1;
		if (first > second) {
			result = 1;
		} else if (first < second) {
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}

	// 版本比with honeycomb版本高
	public static boolean isVersionBigThenHONEYCOMB() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setDatePickerUnInputable(DatePickerDialog dateDialog) {
		DatePicker datePicker = null;
		// getDatePicker exists from Honeycomb on; older versions read the dialog's private
		// mDatePicker field by reflection, and any failure leaves datePicker null so nothing
		// changes.
		if (isVersionBigThenHONEYCOMB()) {
			datePicker = dateDialog.getDatePicker();
		} else {
			try {
				Field f1 = dateDialog.getClass().getDeclaredField("mDatePicker");
				f1.setAccessible(true);
				datePicker = (DatePicker) f1.get(dateDialog);
			} catch (Exception e) {
			}
		}
		if (datePicker != null) {
			// Blocking descendant focus stops the picker's inner text fields from taking focus, so
			// dates can be changed by scrolling but not typed.
			datePicker
					.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		}
	}

	/**
	 * BigDecimal转String
	 * 
	 * @param bg
	 * @return
	 */
	public static String FloatToString(BigDecimal bg) {
		// Uses BigDecimal.toString, which may give exponent notation for some scales.
		return bg.toString();
	}

	/**
	 * string转hashmap
	 * 
	 * @param info
	 * @return
	 */
	public static HashMap<String, String> stringToHashMap(String info) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Parses "a,1|b,2" into {a=1, b=2}; a piece with anything other than exactly one comma is
		// skipped, and a repeated key keeps its last value.
		String[] strs = info.split("\\|");
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				String[] strs2 = strs[i].split(",");
				if (strs2.length == 2) {
					hashMap.put(strs2[0], strs2[1]);
				}
			}
		}
		return hashMap;
	}

	/**
	 * hashMap转string
	 * 
	 * @param hashMap
	 * @return
	 */
	public static String stringToHashMap(HashMap<String, String> hashMap) {
		StringBuffer sb = new StringBuffer();
		if (hashMap != null) {
			boolean isFirst = true;
			// Output order follows HashMap iteration and is not fixed; keys or values containing
			// ',' or '|' do not parse back the same way.
			for (String k : hashMap.keySet()) {
				if (isFirst == true) {
					isFirst = false;
				} else {
					sb.append("|");
				}
				sb.append(k + "," + hashMap.get(k));
			}
		}
		return sb.toString();
	}

	/**
	 * 根据指定大小自适应
	 * 
	 * @param paint
	 * @param textSzie
	 * @param text
	 * @param viewWidth
	 * @param minSize
	 * @return
	 */
	public static float adaptTextSize(Paint paint, float textSzie, String text,
			int viewWidth, float minSize) {
		float result = textSzie;
		// Widths of 10 or less are treated as not measured yet, so the size is returned unchanged
		// and the paint is untouched.
		if (viewWidth > 10) {
			// Starting one above the given size lets the do-while try the given size first, then
			// step down by 1 until the text fits or minSize is reached; e.g. size 20 and width
			// 100, with text measuring 104 at 16 and 97.5 at 15, yields 15.
			result = textSzie + 1;
			do {
				result = result - 1;
				paint.setTextSize(result);
			} while ((paint.measureText(text) > viewWidth) && (result > minSize));
			// Guards against a result below minSize when the starting size is already smaller than
			// the minimum; the paint keeps the last size that was tried.
			result = Math.max(result, minSize);
		}
		return result;
	}

	public static void adaptText(TextView textView, String text, int viewWidth,
			float textSize) {
		int width = textView.getWidth();
		// Uses the laid-out width when available and the given width before layout, with a minimum
		// size of 5; the result is applied in pixel units.
		int adjustWidth = width > 0 ? width : viewWidth;
		textSize = adaptTextSize(textView.getPaint(), textSize, text,
				adjustWidth, 5);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setText(text);
	}

	/**
	 * Opened lazily by writeSpeedLog and kept open across calls, so one log file collects every
	 * write until closeSpeedLog.
	 */
	private static FileOutputStream speedLogStream;

	/**
	 * 往本地写速度记录
	 * 
	 * @param content
	 */
	public static void writeSpeedLog(String content) {
		// Writes only when external storage is mounted; otherwise the content is dropped.
		if (Environment.getExternalStorageState().equals("mounted")) {
			try {
				if (speedLogStream == null) {
					File f = new File(speedlogPath);
					if (!f.exists()) {
						f.mkdirs();
					}
					// The file name comes from the time of the first write, so each process run
					// starts a new file.
					speedLogStream = new FileOutputStream(speedlogPath
							+ new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
									.format(new Date()) + ".log");
				}
				// Bytes use the platform default charset and no line breaks are added, so content
				// must carry its own separators.
				speedLogStream.write(content.getBytes());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	/**
	 * 关闭文件流
	 */
	public static void closeSpeedLog() {
		if (speedLogStream != null) {
			try {
				speedLogStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 是否显示问卷调查 */
	public static boolean IsQuestionmaire = true;;
	/** 是否显示网络投票 */
	public static boolean IsWebVote = true;
	/** 是否开启交易密码在当前光标的上方 */
	public static boolean isPasswordShowAtCurrentInput = true;

	/** 问卷调查 */
	public static final String QuestionUrl = "http://wj.broker.example/mobilewj/index.html?btype=4&stype=1&op=1&showtitle=false&r_url=";
	public static final String QuestionUrl_Test = "http://203.0.113.138:8080/mobilewj/index.html?btype=4&stype=1&op=1&showtitle=false";

	public static final String DkbHelpUrl = "http://www.broker.example/pagecontroller/one?id=109559744&blank=1";

	/** 微贷页面 */
	public static final String MiniLentUrl = "http://wx.broker.example:8212/BaseController/index?method=MicroLoan&channel=0";
	public static final String MiniLentUrl_Test = "http://wx.broker.example:8212/BaseController/index?method=MicroLoan&channel=0";

	/** 一般商户、一般商户测试 */
	public static final String EBusinessNone = "https://kh.broker.example/enet/main/mobilemenu";
	public static final String EBusiness = "https://kh.broker.example/enet/mobileapp/mobilemenu";

	/** 获取ssourl。测试用 */
	public static final String GetSsoUrl = "https://wx.broker.example/test/first";

	/** GGT通道 */
	public static final String GGTOpenUrl = "https://kh.broker.example/enet/mobileapp/bizfunc?id=310&showtitle=false";
	public static final String GGTOpenUrl_Test = "http://wx.broker.example:9001/enet/mobileapp/bizfunc?id=310&showtitle=false";

	/** GGT通道测试用 */
	public static final String GGTTestUrl = "http://wj.broker.example/mobilewj/index.html?btype=4&stype=6&op=1&showtitle=false&r_url=";
	public static final String GGTTestUrl_Test = "http://203.0.113.138:8080/mobilewj/index.html?btype=4&stype=6&op=1&showtitle=false";

	public static final String OTCUrl = "http://wx.broker.example:8888/BaseController/index?method=OTC&channel=0";
	public static final String OTC_Test = "http://wx.broker.example:9001/mobile/otc/index?client=1";

	public static final String WebVoteUrl = "https://wx.securities.example/BaseController/index?method=netvoting&channel=0";
	public static final String WebVoteUrl_Test = "http://wx.broker.example:8888/BaseController/index?method=NetVoting&channel=0";

	public static boolean IsMiniLent = false;

	public static boolean IsOtc = false;
	public static boolean IsQuoteTest = false;

	public static final String forgetPasswordUrl = "https://kh.broker.example/enet/mobliepwdreset/resettradepwd";

	/**
	 * Always returns true, whatever the isAdaptable flag holds.
	 */
	public static boolean isAdape() {
		return true;
	}

	/**
	 * 根据点买点卖单查询买卖最低价
	 * 
	 * @param buySellNums
	 * @param newestPrice
	 * @return
	 */
	public static float getMinPirce(String buySellNums, float newestPrice) {
		float minPrice = 0;
		if (!TextUtils.isEmpty(buySellNums)) {
			// Entries are separated by '@' and each holds at least three comma fields: range low,
			// range high and the value to return; they must be sorted by range for the binary
			// search to work.
			String[] buySellArrs = buySellNums.split("@");
			if (buySellArrs != null && buySellArrs.length != 0) {
				int high = buySellArrs.length - 1;
				int low = 0;
				// Empty entries at either end are skipped before searching, and empty entries in
				// the middle are stepped over after each move.
				while (buySellArrs[low].length() == 0 && low < high) {
					low++;
				}
				while (buySellArrs[high].length() == 0 && low < high) {
					high--;
				}
				while (true) {
					int mid = (high + low) / 2;
					String item = buySellArrs[mid];
					String[] bothPrices = item.split(",");
					// Once the window has narrowed to one entry, that entry's third field is
					// returned even if the price lies outside its range.
					if (low >= high) {
						minPrice = CmsBaseTools.parseFloat(bothPrices[2]);
						break;
					}
					if (newestPrice < CmsBaseTools.parseFloat(bothPrices[0])) {
						high = mid - 1;
						while (low <= high && buySellArrs[high].length() == 0) {
							high--;
						}
						continue;
					} else if (newestPrice > CmsBaseTools
							.parseFloat(bothPrices[1])) {
						low = mid + 1;
						while (buySellArrs[low].length() == 0 && low <= high) {
							low++;
						}
						continue;
					}

					minPrice = CmsBaseTools.parseFloat(bothPrices[2]);
					break;
				}
			}

		}
		return minPrice;
	}

	/**
	 * Copies the app database and the dicver preferences file to external storage when it is
	 * mounted; failures are only printed, and a failure in the first copy skips the second.
	 */
	public static void copyDicDataToSdcard() {
		if (Environment.getExternalStorageState().equals("mounted")) {
			String name = "";
			try {
				File f = new File("/sdcard/elrotro/dic/");
				if (!f.exists()) {
					f.mkdirs();
				}
				// copy数据库
				name = "cms_database";
				// Copies the database and the dicver preferences file to /sdcard/elrotro/dic/.
				// Each pair of streams is closed only after a copy that succeeds.
				FileOutputStream outputStream = new FileOutputStream(
						"/sdcard/elrotro/dic/" + name);
				FileInputStream fInputStream = new FileInputStream(
						BASE_PATH + "databases/cms_database");
				copyFile(fInputStream, outputStream);
				fInputStream.close();
				outputStream.close();

				// copy版本号
				FileOutputStream outputStream2 = new FileOutputStream(
						"/sdcard/elrotro/dic/" + "dicver" + ".xml");

				FileInputStream fInputStream2 = new FileInputStream(
						BASE_PATH + "shared_prefs/dicver.xml");
				copyFile(fInputStream2, outputStream2);
				fInputStream2.close();
				outputStream2.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}

}
