/*
 * Wraps another IAsk with a refresh interval and refresh mode. It delegates its response to the
 * wrapped ask, and also its ID when it has none of its own.
 */
package com.elrotro.oper.base;

public class FreshAsk extends IAsk {
	public enum FreshTime {
		Default, ShortTime, LongTime, HugeTime
	};

	public enum FreshType {
		NONE, AUTO, FORCE
	};

	private IAsk wrappedAsk;
	/**
	 * cancel and stop are independent: cancel only sets this flag, while stop only switches the
	 * mode to NONE.
	 */
	protected boolean bCanceled = false;
	protected FreshType mFreshType;
	protected FreshTime mFreshTime;

	public FreshAsk(IAsk ask) {
		init(ask, FreshTime.Default, FreshType.AUTO);
	}

	public FreshAsk(IAsk ask, FreshTime time) {
		init(ask, time, FreshType.AUTO);
	}

	public FreshAsk(IAsk ask, FreshTime time, FreshType type) {
		init(ask, time, type);
	}

	@Override
	public IAsk getAsk() {
		return wrappedAsk;
	}

	public FreshTime getFreshTime() {
		return mFreshTime;
	}

	public FreshType getFreshType() {
		return mFreshType;
	}

	@Override
	public IResponse getResponse() {
		return wrappedAsk.getResponse();
	}

	private void init(IAsk ask, FreshTime time, FreshType type) {
		wrappedAsk = ask;
		mFreshTime = time;
		mFreshType = type;
	}

	public void stop(){
		mFreshType=FreshType.NONE;
	}
	
	public void cancel() {
		bCanceled = true;
	}

	public boolean isCanceled() {
		return bCanceled;
	}

	@Override
	public Object getID() {
		Object obj=super.getID();
		if(obj==null&&getAsk()!=null)
			return getAsk().getID();
		else
			return obj;
	}
	
	public IAsk getmAsk(){
		// Falls back to this object itself when no ask is wrapped, whereas getAsk then returns
		// null.
		return wrappedAsk==null?super.getAsk():wrappedAsk;
	}
}
