/*
 * Static helpers shared across the app. TextWatcher factories reject an edit that breaks a
 * character set or a decimal format by putting the replaced text back. Another helper turns an
 * amount in fen into capitalised Chinese money text. The rest cover AES encryption with Base64 for
 * strings, gzip to memory or to numbered temp files, and lenient number parsing. The crypto, gzip
 * and parse helpers catch exceptions and return the input, null or a default instead of throwing.
 */
package com.elrotro.system.tools;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrotro.system.tool.Aes;
import com.elrotro.system.tool.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 工具方法：EditText输入限制、金额大写转换、加解密、gzip压缩解压等。
 */
public class CmsBaseTools {
	/**
	 * Root of the temp directory that gzipDecompressToFile uses; it is a mutable static.
	 */
	public static String BASE_PATH = "/data/data/com.elrotro/";
	public static final String Temp_PATH = "temp/";

	public interface TextChangedListener {
		public void onChanged(String val);
	}

	/**
	 * beforeTextChanged saves the text about to be replaced in bStr, and onTextChanged saves the
	 * inserted range in oStart, oCount and oStr. If isVailable rejects the result,
	 * afterTextChanged swaps the inserted range back for bStr. Example: typing "a" at the end of
	 * "12" gives bStr "" and oStart 2, oCount 1; on rejection replace(2, 3, "") restores "12".
	 */
	public abstract static class CmsTextWatcher implements TextWatcher {

		protected CharSequence oStr, bStr;
		protected int oStart, oCount;

		private TextChangedListener listener;

		public CmsTextWatcher(TextChangedListener listener) {
			this.listener = listener;
		}

		public CmsTextWatcher() {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!isVailable(s)) {
				// Editing s re-enters this watcher with the restoring change, which puts back the
				// text from before the edit.
				restoreText(s);
			} else if (listener != null) {
				listener.onChanged(s.toString());
			}
		}

		private void restoreText(Editable s) {
			s.replace(oStart, oStart + oCount, bStr);
		}

		protected abstract boolean isVailable(Editable s);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// count > 0 means existing characters are being replaced or deleted.
			if (count > 0) {
				bStr = s.subSequence(start, count + start);
			} else {
				bStr = "";
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			oStart = start;
			oCount = count;
			if (count > 0) {
				oStr = s.subSequence(start, count + start);
			} else {
				oStr = "";
			}
		}

	}

	public static TextWatcher getdigLimit() {
		return getLimit("0123456789", null);
	}

	public static TextWatcher getdigLimit(TextChangedListener changed) {
		return getLimit("0123456789", null, changed);
	}

	public static TextWatcher getNumAndCharLimit() {
		return getLimit("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", null);
	}

	/**
	 * A length of -1 means any number of decimal places.
	 */
	public static TextWatcher getdoubleLimit() {
		return getDoubleLimit(-1, null);
	}

	public static TextWatcher getdoubleLimit(String exceptText) {
		return getDoubleLimit(-1, exceptText, null);
	}

	public static TextWatcher getDoubleLimit(int length) {
		return getDoubleLimit(length, (TextChangedListener) null);
	}

	public static TextWatcher getDoubleLimit(int length, TextChangedListener l) {
		return getDoubleLimit(length, null, l);
	}

	/**
	 * Accepts empty text, text equal to exceptText, a lone "." so the user can begin with ".5", or
	 * any text Double.parseDouble accepts with at most length digits after the point.
	 */
	public static TextWatcher getDoubleLimit(final int length,
			final String exceptText, TextChangedListener listener) {
		return new CmsTextWatcher(listener) {

			@Override
			protected boolean isVailable(Editable s) {
				if (exceptText == null || !exceptText.contentEquals(s)) {
					if (s.length() != 0) {
						try {
							String n = s.toString();
							Double.parseDouble(n);
							return checkDecimalPlaces(n, length);
						} catch (NumberFormatException e) // 不是数字
						{
							if (!".".contentEquals(s)) {
								return false;
							}
						}
					}
				}
				return true;
			}

			private boolean checkDecimalPlaces(String s, int decimalPlaces) {
				if (decimalPlaces >= 0) {
					int p = s.indexOf('.');
					if (p != -1) {// 有小数点
						// With length 2, "3.14" gives p 1 and 1 + 2 < 3 is false, so it is kept;
						// "3.141" gives 3 < 4, so it is rejected.
						if (p + decimalPlaces < s.length() - 1) { // 超过预设长度
							return false;
						}
					}
				}
				return true;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
			}
		};
	}

	public static TextWatcher getLimit(final String limitString) {
		return getLimit(limitString, null);
	}

	public static TextWatcher getLimit(final String limitString,
			final String exceptText) {
		return getLimit(limitString, exceptText, null);
	}

	/**
	 * Only the inserted characters are checked, so text already present is not re-validated; a
	 * null limitString allows every character.
	 */
	public static TextWatcher getLimit(final String limitString,
			final String exceptText, TextChangedListener l) {
		return new CmsTextWatcher(l) {

			public String limitChars = limitString;

			public String exceptValue = exceptText;

			private boolean containsChar(char c) {
				if (limitChars != null) {
					for (int i = 0, len = limitChars.length(); i < len; i++) {
						if (limitChars.charAt(i) == c)
							return true;
					}
					return false;
				} else
					return true;
			}

			@Override
			protected boolean isVailable(Editable s) {
				// The check is skipped only when s is non-empty and equals exceptValue exactly.
				if (s.length() <= 0 || exceptValue == null || !exceptValue.contentEquals(s)) {
					if (!TextUtils.isEmpty(oStr)) {
						for (int i = 0, len = oStr.length(); i < len; i++) {
							if (!containsChar(oStr.charAt(i))) {
								return false;
							}
						}
					}
				}
				return true;
			}

		};
	}

	private static String[] chineseDigits = new String[] { "零", "壹", "贰", "叁",
			"肆", "伍", "陆", "柒", "捌", "玖" };
	private static String[] bigUnits = new String[] { "", "万", "亿" };
	private static String[] smallUnits = new String[] { "", "拾", "佰", "仟" };

	/**
	 * ps is in fen. Example with 100500: jiao_fen 0 gives "元整" and yuan is 1005. Group 1005
	 * becomes 壹仟零伍, so the result is 壹仟零伍元整.
	 */
	public static String getHighMoney(final long ps) {
		int j;
		String unit;
		long inputnum = ps;
		int jiao_fen = (int) (inputnum % 100);
		long yuan = inputnum / 100;
		String jiao_fen_string = formatJiaoFen(jiao_fen);
		String jiao_fen_unit = "元"
				+ (TextUtils.isEmpty(jiao_fen_string) ? "整" : jiao_fen_string);
		String res = jiao_fen_unit;
		// With ps 5, yuan is 0 and the result is 零元零伍分.
		if (yuan <= 0)
			res = chineseDigits[0] + res;
		else {
			// Each pass formats four digits with the next big unit (an all-zero group adds
			// nothing), so "", 万 and 亿 give three groups in total.
			boolean nonZeroBelow = false;
			boolean needZero = false;
			for (j = 0; j < 3; j++) {
				if (yuan <= 0)
					break;
				int section = (int) (yuan % 10000);
				// An all-zero group adds a 零 only when a lower group already wrote text.
				if (section == 0) {
					if (nonZeroBelow)
						needZero = true;
				} else {
					unit = bigUnits[j] + (needZero ? "零" : "") + res;
					res = formatSection(section, unit);
					// A group under 1000 has a leading zero, so the next higher group puts 零
					// before its unit. For 100005 yuan, group 5 is followed by group 10, giving
					// 壹拾万零伍元整.
					needZero = section < 1000;
					nonZeroBelow = true;
				}
				yuan /= 10000;
			}
			// Amounts of 10^12 yuan or more do not fit in three groups and give "".
			if (yuan != 0)
				res = "";
		}
		return res;
	}

	// format section of money base on 4 digits
	private static String formatSection(int section, String unit) {
		int m = 0; // 0尚无非零位，1已输出非零位，2需要补零
		int i = 0;
		String res = unit;
		// Digits are read from the lowest, and i selects 拾, 佰 or 仟. A zero above a written digit
		// adds one 零 before it, while trailing zeros add nothing: 1005 gives 壹仟零伍 and 1500 gives
		// 壹仟伍佰.
		do {
			int a = section % 10;
			section = section / 10;
			if (a != 0) {
				res = chineseDigits[a] + smallUnits[i] + (m == 2 ? "零" : "")
						+ res;
				m = 1;
			} else {
				if (i != 0 && m == 1) {
					m = 2;
				}
			}
			i++;
		} while (i < 4 && section != 0);

		return res;
	}

	// format Jiao and Fen
	private static String formatJiaoFen(int jiaoFen) {
		// 50 gives 伍角, 5 gives 零伍分, 0 gives "" and 55 gives 伍角伍分.
		int f = jiaoFen % 10;
		int j = jiaoFen / 10;
		String jf = "";
		if (f != 0) {
			jf = chineseDigits[f] + "分";
		}
		return (f == 0 && j == 0 ? "" : chineseDigits[j]) + (j != 0 ? "角" : "")
				+ jf;
	}

	public static void hideSoftInputFromWindow(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * One key string shared by all four enCode and deCode overloads.
	 */
	private static String aesKey = Base64.encode("YOUR_AES_KEY_16B".getBytes());

	/**
	 * Returns the Base64 of the AES ciphertext, or word unchanged if encryption fails.
	 */
	public static String enCode(String word) {
		try {
			word = Base64.encode(Aes.Encrypt(word, aesKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	/**
	 * If Base64 decoding fails, the raw bytes of word are tried instead. If decryption fails or
	 * yields null, the input string comes back, so plain text passes through.
	 */
	public static String deCode(String word) {
		byte[] bitword = null;
		try {
			bitword = Base64.decode(word);
		} catch (Exception e) {
			e.printStackTrace();
			bitword = word == null ? null : word.getBytes();
		}
		try {
			String dec = Aes.DecryptToString(bitword, aesKey);
			if (dec != null)
				word = dec;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	/**
	 * Both byte overloads return the input array unchanged on failure.
	 */
	public static byte[] enCode(byte[] word) {
		try {
			word = Aes.Encrypt(word, aesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	public static byte[] deCode(byte[] word) {
		try {
			word = Aes.Decrypt(word, aesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static boolean isUrl(String url) {
		return url != null && url.startsWith("http://");
	}

	public static String replaceXmlType(String responseXml) {
		// &amp; is decoded first here, so an input like "&amp;lt;" ends up as "<".
		return responseXml.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">").replaceAll("&apos;", "'")
				.replaceAll("&quot;", "\"");
	}

	/**
	 * & is escaped first so the entities added afterwards are not escaped again: "<" becomes
	 * "&lt;", not "&amp;lt;".
	 */
	public static String changeXmlType(String responseXml) {
		return responseXml.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;").replaceAll("'", "&apos;")
				.replaceAll("\"", "&quot;");
	}

	/**
	 * Null or unparseable text falls back to f, and BigDecimal(float) keeps its exact binary
	 * value: 0.1f gives 0.100000001490116119384765625.
	 */
	public static BigDecimal parseBigDecimal(String valuebyId, float f) {
		BigDecimal decimal;
		try {
			decimal = new BigDecimal(valuebyId);
		} catch (Exception e) {
			decimal = new BigDecimal(f);
		}
		return decimal;
	}

	public static int parseInt(String valuebyId) {
		return parseInt(valuebyId, 0);
	}

	/**
	 * Null or non-integer text such as "1.5" returns def.
	 */
	public static int parseInt(String valuebyId, int def) {
		int v = def;
		try {
			v = Integer.parseInt(valuebyId);
		} catch (Exception e) {
		}
		return v;
	}

	public static float parseFloat(String valuebyId) {
		float v = 0;
		try {
			v = Float.parseFloat(valuebyId);
		} catch (Exception e) {
		}
		return v;
	}

	public static double parseDouble(String valuebyId) {
		double v = 0;
		try {
			v = Double.parseDouble(valuebyId);
		} catch (Exception e) {
		}
		return v;
	}
	/**
	 * Shared counter; 0 means no file has been written yet in this process, which triggers the
	 * cleanup below.
	 */
	public static int fileIndex = 0;
	/**
	 * On the first call, if the directory already exists, every entry in it is deleted. Each call
	 * then writes to the next unused n.dat. On failure the partial file is deleted and null is
	 * returned.
	 */
	public static File gzipDecompressToFile(InputStream in) {
		int i = 0;
		File dir = new File(BASE_PATH + Temp_PATH);
		if (!dir.exists())
			dir.mkdir();
		else if(fileIndex==0){
			
			File[] files = dir.listFiles();			
				if(files!=null&&files.length>0)
				for(File f:files)
					f.delete();
		}
		File f = null;
		do{
			 f = new File(BASE_PATH + Temp_PATH+"/"
					+ (++fileIndex)+ ".dat");
		}while(f.exists());
		
		try {			
			FileOutputStream fos = new FileOutputStream(f);
			GZIPInputStream mGZIPInputStream = new GZIPInputStream(in, 512);
			byte[] data = new byte[512];
			while ((i = mGZIPInputStream.read(data)) != -1) {
				fos.write(data, 0, i);
			}
			mGZIPInputStream.close();
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			if(f.exists())
				f.delete();
			f = null;
		}
		return f;
	}
	/**
	 * Returns null if in is not gzip data or reading fails.
	 */
	public static byte[] gzipDecompress(InputStream in) {
		byte[] out = null;
		try {
			GZIPInputStream mGZIPInputStream = new GZIPInputStream(in, 512);
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] data = new byte[512];
			int i = 0;
			while ((i = mGZIPInputStream.read(data)) != -1) {
				swapStream.write(data, 0, i);
			}
			mGZIPInputStream.close();
			swapStream.close();
			out = swapStream.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return out;
	}

	/**
	 * On failure the input array comes back unchanged, so non-gzip bytes pass through as is.
	 */
	public static byte[] gzipDecompress(byte[] bytes) {
		try {
			GZIPInputStream mGZIPInputStream = new GZIPInputStream(
					new ByteArrayInputStream(bytes), 512);
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] data = new byte[512];
			int i = 0;
			while ((i = mGZIPInputStream.read(data)) != -1) {
				swapStream.write(data, 0, i);
			}
			mGZIPInputStream.close();
			swapStream.close();
			bytes = swapStream.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bytes;
	}

	public static byte[] gzipCompress(byte[] bytes) {
		try {
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			GZIPOutputStream mGZIPOutputStream = new GZIPOutputStream(
					swapStream);
			ByteArrayInputStream buffin = new ByteArrayInputStream(bytes);
			byte[] bts = new byte[1024];
			int i = -1;
			while ((i = buffin.read(bts)) != -1) {
				mGZIPOutputStream.write(bts, 0, i);
			}
			// finish writes the remaining deflate data and the gzip trailer into swapStream before
			// toByteArray reads it.
			mGZIPOutputStream.finish();
			mGZIPOutputStream.close();
			swapStream.close();
			bytes = swapStream.toByteArray();
			return bytes;
		} catch (Exception ex) {
		}
		return bytes;
	}

	public static float rateof(String dividend, String divisor) {
		return rateof(parseDouble(dividend), parseDouble(divisor));
	}

	/**
	 * rateof("3", "4") gives 0.75, and a zero or unparseable divisor gives 0.
	 */
	public static float rateof(double dividend, double divisor) {
		return divisor != 0 ? (float) (dividend / divisor) : 0;
	}
}
