/*
 * Serves quote asks through the base servlet, splitting price asks for more than 300 stocks into
 * batches and merging their results into one response sized to the whole stock list.
 */
package com.elrotro.oper.quote.serverlet;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.serverlet.CMSServerlet;

public class QuoteService extends CMSServerlet {
	// 股票数超过300时分批请求，失败的批次填入空行情
	@Override
	public IResponse getResponse(IAsk ask) throws CMSExecption {
		IResponse re;
		if (ask instanceof Ask.StocksPriceAsk) {
			Ask.StocksPriceAsk priceAsk = (Ask.StocksPriceAsk) ask;
			if (priceAsk.stock != null && priceAsk.stock.size() > 300) {
				Response.StocksPriceResponse result = (Response.StocksPriceResponse) priceAsk
						.getResponse();
				re = result;
				result.stocks = new mode.StockPrice[priceAsk.stock.size()];
				Response.StocksPriceResponse temResult;
				mode.StockPrice price;
				mode.Stock stock;
				// Ceiling division: 650 stocks give 3 batches starting at 0, 300 and 600.
				int count = (priceAsk.stock.size() + 300 - 1) / 300;
				for (int i = 0; i < count; i++) {
					// The same ask object is reused, so after the loop start and count keep the
					// last batch's values.
					priceAsk.start = i * 300;
					priceAsk.count = 300;
					temResult = null;
					try {
						temResult = (Response.StocksPriceResponse) super
								.getResponse(priceAsk);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (temResult != null && temResult.isOk()) {
						int j = 0;
						int length = temResult.stocks.length;
						while (j < length) {
							// Batch entries are copied to start + j, filling the shared array
							// slice by slice.
							result.stocks[priceAsk.start + j] = temResult.stocks[j];
							j++;
						}
					} else {
						int j = 0;
						// The last batch is shorter: with 650 stocks it fills 50 placeholders,
						// each holding only code, type and an empty PriceData.
						int length = Math.min(priceAsk.count, priceAsk.stock.size() - priceAsk.start);
						while (j < length) {
							stock = priceAsk.stock.get(priceAsk.start + j);
							price = new mode.StockPrice();
							price.stock = new mode.StockInfo();
							price.stock.code = stock.code;
							price.stock.type = stock.type;
							price.price = new mode.PriceData();
							result.stocks[priceAsk.start + j] = price;
							j++;
						}
					}
				}
			} else {
				re = super.getResponse(ask);
			}
		} else {
			re = super.getResponse(ask);
		}
		return re;
	}
}
