/*
 * Reply holders for the info asks, one per reply shape. isOk reports whether the fields that reply
 * needs were set, and each class decides this by its own null or range checks.
 */
package com.elrotro.oper.info;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.mode.GlobleValue;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.info.mode.InfoColumn;
import com.elrotro.oper.info.mode.InfoDetail;

import java.util.ArrayList;

/**
 * 返回包裹
 * 
 * 
 */
public class Response {

	public static abstract class IInfoResponse extends IResponse {
		public IInfoResponse(IAsk ask) {
			super(ask);
		}
	}

	/**
	 * 详细新闻的返回包
	 * 
	 * 
	 */
	public static class DetailResponse extends IInfoResponse {

		public InfoDetail info;

		public DetailResponse(IAsk ask) {
			super(ask);
		}

		@Override
		public boolean isOk() {
			if (info != null && info.content != null) {
				return true;
			}
			
			return false;
		}
	}

	public static final class ClassicResponse extends IInfoResponse {
		public ArrayList<Info> classisys;

		public ClassicResponse(IAsk ask) {
			super(ask);
		}

		@Override
		public boolean isOk() {
			return classisys != null;
		}
	};
	/**
	 * 列表新闻的Response
	 * 
	 * 
	 */
	public static class ColumnListsResponse extends IInfoResponse {
		public ArrayList<InfoColumn> columns;

		public ColumnListsResponse(IAsk ask) {
			super(ask);
		}

		@Override
		public boolean isOk() {
			return columns != null;
		}
	}

	public static class InfoListsResponse extends IInfoResponse {
		public ArrayList<InfoDetail> infos;

		public ArrayList<InfoColumn> columns;

		/**
		 * -1 marks a count that was never received; a reply that sets only size, even to 0, still
		 * passes isOk.
		 */
		public int size = -1;

		public InfoListsResponse(IAsk ask) {
			super(ask);
		}

		@Override
		public boolean isOk() {
			// Succeeds when any one of the three results was filled, since list, count and column
			// replies all share this class.
			return infos != null || size >= 0 || columns != null;
		}
	}

	public static class NewInfoResponse extends IInfoResponse {
		public NewInfoResponse(IAsk ask) {
			super(ask);
		}

		public ArrayList<InfoDetail> infos;

		@Override
		public boolean isOk() {

			return infos != null;
		}
	}

	public static class GlobalResponse extends IInfoResponse {
		public GlobalResponse(IAsk ask) {
			super(ask);
		}

		public ArrayList<GlobleValue[]> lists;

		@Override
		public boolean isOk() {
			return lists != null;
		}
	}
	
	/**
	 * 最新版本的返回报
	 */
	public static class LastVerResponse extends IInfoResponse {
		public String lastVer;
		public String msg;
		public String url;
		public LastVerResponse(IAsk ask) {
			super(ask);
		}

		@Override
		public boolean isOk() {
			// All three fields must be present; a version without a message or url is treated as
			// not OK.
			return lastVer != null && msg!= null && url != null ;
		}
	}
}
