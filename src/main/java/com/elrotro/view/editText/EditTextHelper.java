/*
 * Reads four styled attributes into a keyboard mode, an edit mode, a parent resource id and a
 * background drawable for one EditText. For non-system keyboard modes it stops the platform soft
 * input from opening on focus. For password mode it installs a masking transformation. The touch
 * and focus listeners it builds wrap the caller's listeners and switch between the custom
 * keyboard, reached through the KeyBoardAdapt singleton, and the platform input method. A host
 * view must install those listeners, as CmsEditText does, for the switching to happen.
 */
package com.elrotro.view.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.view.helper.CmsPasswordTransformationMethod;
import com.elrotro.view.keyboard.CmsSoftKeyBoard;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class EditTextHelper {

	/**
	 * Chosen from attribute index 3, where 0 gives NORMAL and any other value gives PASSWORD.
	 */
	public enum EditTextMode{
		EditTextMode_NORMAL,
		EditTextMode_PASSWORD
	}
	
	public interface CmsEditable{
		public EditTextHelper getHelper();
	}
	
	/**
	 * Chosen from attribute index 2: 0 gives NUM, 1 gives CHAR, and anything else, for example 5,
	 * gives SYSTEM.
	 */
	public CmsSoftKeyBoard.KeyBoardMode k_mode;
	public EditTextMode e_mode;
	public EditText mEditText;
	private Drawable softInputBg;
	private Context context;
	private KeyBoardAdapt keyBoardAdapt;
	/**
	 * Caller listeners, invoked first by the wrapping listeners; null means none is called.
	 */
	public View.OnTouchListener OnTouchListener;
	public View.OnFocusChangeListener OnFocusChangedListener;
	
	/**
	 * The resource id at attribute index 1, or 0 when the attribute is absent.
	 */
	private int parentID;
	
	/**
	 * Stays null until setEditGroup is called.
	 */
	private LinkedList<EditText> group;
	
	public EditTextHelper(Context context,EditText editText,AttributeSet attrs){
		this.context = context;
		mEditText = editText;
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CmsEditText);
		
		parentID = typedArray.getResourceId(1, 0);
		
		softInputBg = typedArray.getDrawable(0);
		int k_index = typedArray.getInt(2, 0);
		if (k_index == 0) {
			k_mode = CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_NUM;
		} else if(k_index == 1){
			k_mode = CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_CHAR;
		}else{
			k_mode = CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_SYSTEM;
		}
		
		int e_index = typedArray.getInt(3, 0);
		if (e_index == 0) {
			e_mode = EditTextMode.EditTextMode_NORMAL;
		} else {
			e_mode = EditTextMode.EditTextMode_PASSWORD;
		}
		
		// Recycled only after every attribute has been read, because a recycled TypedArray must
		// not be used again.
		typedArray.recycle();

		keyBoardAdapt = KeyBoardAdapt.getInstance();
		// 判断是否是系统键盘
		if (k_mode != CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_SYSTEM) {
			// Before Honeycomb, TYPE_NULL is the only means used here to keep the platform
			// keyboard from opening.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				editText.setInputType(InputType.TYPE_NULL);
			} else {
				// Looked up by reflection because the method may not exist. When neither name is
				// found, input type TYPE_NULL is used instead.
				Method setShowSoftInputOnFocus = findShowSoftInputMethod();
				if (setShowSoftInputOnFocus != null) {
					try {
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(mEditText, false);
					} catch (Exception e) {
						// The failure is only printed, so the platform keyboard may still open on
						// focus.
						e.printStackTrace();
					}
				} else {
					editText.setInputType(InputType.TYPE_NULL);
				}
			}
		}
		
		// Must run after e_mode has been read, because it depends on it.
		initMode();
	}
	
	public void setEditGroup(LinkedList<EditText> eTGroup){
		group = eTGroup;
	}

	/**
	 * Tries setShowSoftInputOnFocus, then setSoftInputShowOnFocus, and returns null when neither
	 * is a public method of EditText.
	 */
	private Method findShowSoftInputMethod() {
		Method setShowSoftInputOnFocus = null;
		try {
			setShowSoftInputOnFocus = EditText.class.getMethod(
					"setShowSoftInputOnFocus", boolean.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		if (setShowSoftInputOnFocus == null) {
			try {
				setShowSoftInputOnFocus = EditText.class.getMethod(
						"setSoftInputShowOnFocus", boolean.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return setShowSoftInputOnFocus;
	}

	protected void showSysSoftInput() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}
	
	protected void hideSysSoftInput() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 2);
	}
	
	/**
	 * A null window token means the view is not attached yet. The call is re-posted every 100 ms
	 * until a token exists, and then the custom keyboard is shown for this helper.
	 */
	public void showKeyBoradOnThis(){
		if (this.mEditText.getWindowToken() == null) {
			Handler handle = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					showKeyBoradOnThis();
				}
			};
			handle.postDelayed(runnable, 100);
		} else {
			keyBoardAdapt.showSoftKeyBoard(this);
		}
	}
	
	public void initMode(){
		if (e_mode == EditTextMode.EditTextMode_PASSWORD) {
			// Normal mode leaves the view's existing transformation untouched.
			mEditText.setTransformationMethod(createTransformationMethod());
		}
	}
	
	private TransformationMethod createTransformationMethod() {
		// The UtilTools flag is read on each call, so changing it affects only later initMode
		// calls. When set, it picks the platform masking; otherwise it picks the custom masking.
		return UtilTools.isPasswordShowAtCurrentInput?PasswordTransformationMethod
				.getInstance():CmsPasswordTransformationMethod.getInstance();
	}
	
	public int getParentID(){
		return parentID;
	}
	
	public LinkedList<EditText> getGroup(){
		return group;
	}
	
	public Drawable getSoftInputBg(){
		return softInputBg;
	}
	
	public boolean isPassword(){
		return e_mode == EditTextMode.EditTextMode_PASSWORD;
	}
	
	public View.OnTouchListener getOnTouchListener(){
		View.OnTouchListener l = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(OnTouchListener != null){
					// The caller listener's return value is ignored, so it cannot consume the
					// event.
					OnTouchListener.onTouch(v, event);
				}
				if (k_mode != CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_SYSTEM) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// On finger-up, non-system modes show the custom keyboard and then request
						// focus, which also runs the focus listener below.
						showKeyBoradOnThis();
						mEditText.requestFocus();
						break;
					default:
						break;
					}
				}
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				return false;
			}
		};
		
		return l;
	}
	
	public View.OnFocusChangeListener getOnFoucsListener(){
		View.OnFocusChangeListener l = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(OnFocusChangedListener != null){
					OnFocusChangedListener.onFocusChange(v, hasFocus);
				}
				if (hasFocus) {
					if (k_mode != CmsSoftKeyBoard.KeyBoardMode.KeyBoardMode_SYSTEM) {
						// If the platform keyboard is open, it is hidden and the custom one is
						// shown. Otherwise the custom keyboard is only pointed at this field.
						if (keyBoardAdapt.isSysSoftInputShowen()) {
							hideSysSoftInput();
							showKeyBoradOnThis();
						} else {
							keyBoardAdapt.setKeyBoardEditText(mEditText);
						}
					} else {
						// In system mode, an open custom keyboard is closed and the platform
						// keyboard is shown in its place. Nothing happens if the custom keyboard
						// was not open.
						if (keyBoardAdapt.getKeyboardShowen()) {
							keyBoardAdapt.closeKeyboard();
							showSysSoftInput();
						}
					}
				}
			}
		};
		return l;
	}

	public Context getContext() {
		return context;
	}
}
