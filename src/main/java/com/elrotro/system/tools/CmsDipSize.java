/*
 * Holds a width and height in both dp and pixels. The constructor converts from whichever unit it
 * is given, using the shared static density. The static helpers convert single values, rounding to
 * the nearest integer, and clone copies the fields.
 */
package com.elrotro.system.tools;

public class CmsDipSize implements Cloneable {

	public enum DipSizeMode {
		CmsDipSizeDip, CmsDipSizePix

	}
	
	/**
	 * Defaults to 1, so conversions change nothing until it is set. The constructor converts with
	 * this value; its density argument is only stored in mDensity.
	 */
	public static float density = 1f;
	
	public float mDensity;
	
	public int pixWidth;
	public int pixHeight;
	
	public int dipWidth;
	public int dipHeight;
	
	public CmsDipSize(int width,int height,float density,DipSizeMode mode){
		mDensity = density;
		if(mode==DipSizeMode.CmsDipSizeDip){
			dipWidth = width;
			dipHeight = height;
			// A size of 0 or less leaves the other unit at 0.
			if(width>0)
				pixWidth = dip2px(CmsDipSize.density,dipWidth);
			if(height>0)
				pixHeight = dip2px(CmsDipSize.density,dipHeight);
		}else{
			pixWidth = width;
			pixHeight = height;
			if(width>0)
				dipWidth = px2dip(CmsDipSize.density,pixWidth);
			if(height>0)
				dipHeight = px2dip(CmsDipSize.density,pixHeight);
		}
		
	}

	public static int dip2px(float dipValue) {
		return dip2px(density, dipValue);
	}

	public static int px2dip(float pxValue) {
		return px2dip(density, pxValue);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float scale, float dipValue) {
		// 11 dp at scale 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float scale, float pxValue) {
		// 17 px at scale 1.5 gives 11.33 + 0.5 = 11.83, so 11 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public Object clone() {
		// The class implements Cloneable, so super.clone copies every field; returning this is
		// only the fallback.
		Object o = this;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
