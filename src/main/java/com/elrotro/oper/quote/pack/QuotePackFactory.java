/*
 * Frames quote asks into request packets and turns framed replies into responses. toNetAsk
 * serializes the body through Pack, which picks a PackTool encoder by ask type, then adds a length
 * header and two marker bytes for an HTTP POST. getResponse checks the reply's length, gunzips the
 * payload, skips the head via PackTool.readHead and hands the reader to the matching PackTool
 * decoder. Bad framing or errors yield the ask's default response.
 */
package com.elrotro.oper.quote.pack;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IPackFactory;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.execption.NoneServiceExecption;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetType;
import com.elrotro.oper.quote.Ask;
import com.elrotro.system.tool.DebugLog;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class QuotePackFactory implements IPackFactory {

	@Override
	public IAsk toNetAsk(IAsk ask) throws CMSExecption {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QuoteWriter wi = new QuoteWriter(out);
		Pack(ask, wi);
		byte[] tmp = out.toByteArray();
		// The length counts the payload plus the flag byte at index 5, and the buffer adds four
		// length bytes and the type byte, so a 10-byte body gives len 11 and a 16-byte packet.
		int len = tmp.length + 1;
		byte[] buf = new byte[len + 4 + 1];
		buf[0] = (byte) ((len >> 24) & 0xFF);
		buf[1] = (byte) ((len >> 16) & 0xFF);
		buf[2] = (byte) ((len >> 8) & 0xFF);
		buf[3] = (byte) (len & 0xFF);
		buf[4] = 0x01;// 报文类型号 行情报文
		buf[5] = 0x01;// 是否压缩报文 行情都是压缩的
		System.arraycopy(tmp, 0, buf, 6, tmp.length);
		NetAsk naAsk = new NetAsk();
		naAsk.content = buf;
		naAsk.type = NetType.N_T_HTTP_POST;// 请求方式
		return naAsk;
	}

	@Override
	public IResponse getResponse(IAsk ask, byte[] data) throws CMSExecption {
		IResponse re;
		try {
			String tag = ask.getClass().toString();
			QuoteReader reader = new QuoteReader(new ByteArrayInputStream(data));
			int packLen = reader.readInt();
			reader.close();
			reader = null;
			DebugLog.getInstatnce().writeLine(tag + ": PackLen = " + packLen);
			// A reply is four length bytes, one more byte, then packLen payload bytes, so a
			// 105-byte reply must declare 100.
			if (packLen > 0 && packLen == (data.length - 5)) {
				if (ask instanceof Ask.DicAsk) {
					// Dictionary replies are unpacked to a file whose path is stored back on the
					// ask, and parsing then reads from that file.
					File file = CmsBaseTools
							.gzipDecompressToFile(new ByteArrayInputStream(
									data, 5, packLen));
					if (file != null) {
						reader = new QuoteReader(new FileInputStream(file));
						ask.file = file.getAbsolutePath();// 更新一下
					}
				}
				if (reader == null) {
					// Reached for other asks, or when writing the dictionary file returned null.
					byte[] tmp = CmsBaseTools.gzipDecompress(new ByteArrayInputStream(data, 5, packLen));
					if (tmp != null) {
						reader = new QuoteReader(new ByteArrayInputStream(tmp));
					} else {
						reader = new QuoteReader(new ByteArrayInputStream(data,5, packLen));//解压失败，直接使用原始数据
					}
				}
				PackTool.readHead(reader);
				re = getResponse(ask, reader);
				// The dictionary reader over the unpacked file is left open here.
				if (!(ask instanceof Ask.DicAsk)) {
					reader.close();
				}
			} else {
				DebugLog.getInstatnce().writeLine(
						tag + ": PackLen[" + packLen + "] != dataLengt["
								+ (data.length - 5) + "]");
				DebugLog.getInstatnce().writeToFile(data);
				re = ask.getResponse();
			}
		} catch (CMSExecption e) {
			// CMSExecption reaches the caller; any other exception, such as an IOException from
			// fewer than four bytes or a corrupt payload, yields the ask's default response.
			throw e;
		} catch (Exception e) {
			re = ask.getResponse();
		}
		return re;
	}

	/**
	 * Chooses the encoder by the ask's runtime type; an ask of none of the six listed types throws
	 * NoneServiceExecption.
	 */
	protected void Pack(IAsk ask, QuoteWriter out) throws NoneServiceExecption {
		if (ask instanceof Ask.DicAsk) {
			PackTool.pack((Ask.DicAsk) ask, out);
		} else if (ask instanceof Ask.MinLineAsk) {
			PackTool.pack((Ask.MinLineAsk) ask, out);
		} else if (ask instanceof Ask.KLineAsk) {
			PackTool.pack((Ask.KLineAsk) ask, out);
		} else if (ask instanceof Ask.StocksPriceAsk) {
			PackTool.pack((Ask.StocksPriceAsk) ask, out);
		} else if (ask instanceof Ask.DealDetailAsk) {
			PackTool.pack((Ask.DealDetailAsk) ask, out);
		} else if (ask instanceof Ask.TaxisAsk) {
			PackTool.pack((Ask.TaxisAsk) ask, out);
		} else {
			throw new NoneServiceExecption();
		}
	}

	/* 这个可以放到ask中去了，他不能放到Response中，因为Response中无法识别属于的任务 */
	protected IResponse getResponse(IAsk ask, QuoteReader in)
			throws NoneServiceExecption {
		// Mirrors Pack on the decoding side, so a new ask type needs a branch in both methods.
		IResponse re = null;
		if (ask instanceof Ask.DicAsk) {
			re = PackTool.getResponse((Ask.DicAsk) ask, in);
		} else if (ask instanceof Ask.MinLineAsk) {
			re = PackTool.getResponse((Ask.MinLineAsk) ask, in);
		} else if (ask instanceof Ask.KLineAsk) {
			re = PackTool.getResponse((Ask.KLineAsk) ask, in);
		} else if (ask instanceof Ask.StocksPriceAsk) {
			re = PackTool.getResponse((Ask.StocksPriceAsk) ask, in);
		} else if (ask instanceof Ask.DealDetailAsk) {
			re = PackTool.getResponse((Ask.DealDetailAsk) ask, in);
		} else if (ask instanceof Ask.TaxisAsk) {
			re = PackTool.getResponse((Ask.TaxisAsk) ask, in);
		} else {
			throw new NoneServiceExecption();
		}
		return re;
	}
}
