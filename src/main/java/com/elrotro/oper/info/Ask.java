/*
 * Typed request objects for the info service, each carrying the inputs one query needs.
 * InfoPackFcatory matches each concrete ask by class to an AskPackTool.pack overload that builds
 * the network request. Each ask's getResponse creates the Response subclass used for its reply.
 * Detail asks come from two bases: IDetailAsk, whose info field subclasses assign in their own
 * constructors, and IInfoDetailAsk, which takes the info through its constructor; both answer with
 * a DetailResponse.
 */
package com.elrotro.oper.info;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.quote.mode;

import java.util.ArrayList;

public class Ask  {
	public static abstract class IInfoAsk extends IAsk {
	}
	
	public static final class ClassicAsk extends IInfoAsk {

		@Override
		public IResponse getResponse() {
			return new Response.ClassicResponse(this);
		}
	}
	
	public static final class ListsAsk extends IInfoAsk {
		/**
		 * Its path and params become the request path; AskPackTool reads classify.path directly,
		 * so it must be set before packing.
		 */
		public Info classify;
		@Override
		public IResponse getResponse() {
			return new Response.ColumnListsResponse( this);
		}
	}
	
	public static final class NewInfoAsk extends IInfoAsk {
		public Info classify;
		
		@Override
		public IResponse getResponse() {
			return new Response.NewInfoResponse( this);
		}
	}
	/**
	 * 只处理完整类型的Info
	 * @see InfoDetail
	 *
	 */
	public static abstract class IDetailAsk extends IInfoAsk {
		/**
		 * Subclass constructors assign this; DetailAsk has no constructor, so the caller must set
		 * it before packing.
		 */
		public Info info;
		
		@Override
		public IResponse getResponse() {
			return new Response.DetailResponse( this);
		}
	}

	public static final class DetailAsk extends IDetailAsk{}
	
	public static final class GlobalAsk extends IInfoAsk {
		public int type;
		public static final int T_EXCHANGE = 1;
		public static final int T_INDEX = 0;
		public GlobalAsk(int t) {
			this.type =t;
		}
		
		@Override
		public IResponse getResponse() {
			return new Response.GlobalResponse( this);
		}
	}
		
	/**
	 * 获取多条记录
	 *
	 */
	public static final class MineAsk extends IInfoAsk {
		public static final boolean IsNewServerlet = true;
		/**
		 * Sent as the isTitle value and expected to be one of the constants below.
		 */
		public String type;
		public ArrayList<mode.Stock> mCodeList;
		public static final String LIST = "3";
		public static final String DETAIL = "4";
		public static final String HAS = "2";
		public static final String ALL = "0";
		/**
		 * When true the ask packs as a POST listing every stock; otherwise it packs as a GET that
		 * sends only the first stock.
		 */
		public boolean isNew = false;
		
		public MineAsk(mode.Stock c,String t) {
			mCodeList = new ArrayList<mode.Stock>();
			mCodeList.add(c);
			type = t;
		}
		
		/**
		 * Leaves mCodeList null, which the POST form packs as an empty code string but the GET
		 * form cannot use.
		 */
		public MineAsk(String t) {
			type = t;
		}
		
		@Override
		public IResponse getResponse() {
			return new Response.InfoListsResponse( this);
		}
	}
	
	public static final class MineDetailAsk extends IDetailAsk{
		public mode.Stock mCode;
		public MineDetailAsk(mode.Stock code,Info info) {
			this.info = info;
			mCode = code;
		}
	}
	
	public static final class F10Ask extends IInfoListsAsk {
		public static boolean IsNewServerlet = true;
		public String code;

		public F10Ask(String c) {
			code = c;
		}
	}
	
	public static final class F10DetailAsk extends IInfoDetailAsk {
		public String code;

		public F10DetailAsk(String code, Info info) {
			super(info);
			this.code = code;
		}
	}
	
	public static final class StockInfoAsk extends IInfoAsk {

		public String code;

		@Override
		public IResponse getResponse() {
			// Shares InfoListsResponse with the list asks although this class extends IInfoAsk
			// directly.
			return new Response.InfoListsResponse(this);
		}

		public StockInfoAsk(String c) {
			this.code = c;
		}
	}
	public static final class StockInfoDetailAsk extends IDetailAsk {
		public String code;
		public StockInfoDetailAsk(String code,Info info) {
			this.info = info;
			this.code = code;
		}
	}
	
	public static final class AnnounceAsk extends IInfoListsAsk {
		
	}
	public static final class AnnounceDetailAsk extends IInfoDetailAsk{

		public AnnounceDetailAsk(Info info) {
			super(info);
		}
		
	}
	
	
	public static final class RealTimeInfoAsk extends IInfoListsAsk {}//实时资讯
	
	public static abstract class IInfoDetailAsk extends IInfoAsk {
		public Info info;

		protected IInfoDetailAsk(Info info) {
			super();
			this.info = info;
		}
		@Override
		public IResponse getResponse() {
			return new Response.DetailResponse(this);
		}
	}

	/**
	 * 处理内容为多条的ResponseMap
	 *
	 */
	public static class IInfoListsAsk extends IInfoAsk {
		/**
		 * Inherited by F10Ask, AnnounceAsk and RealTimeInfoAsk, so all three are answered with
		 * InfoListsResponse.
		 */
		@Override
		public IResponse getResponse() {
			return new Response.InfoListsResponse(this);
		}
	}

	/**
	 * 版本更新请求
	 */
	public static class LastVerAsk extends IInfoAsk {
		@Override
		public IResponse getResponse() {
			return new Response.LastVerResponse(this);
		}
	}
}
