/*
 * A popup soft keyboard with a number pad and a letter pad that types into a bound EditText, built
 * for that field and shown by KeyBoardAdapt. The two pads sit in a ViewFlipper, and key clicks go
 * through btnClicked, which edits the field's Editable at the cursor or flips pads. While the
 * popup is shown, a shared placeholder view from KeyBoardAdapt is added to a container so the page
 * content is pushed up by the keyboard's height. The pre/next title buttons move focus through the
 * field's EditText group, skipping fields that are disabled or have a hidden ancestor. The
 * constructor has to bind the title buttons before it binds the field.
 */
package com.elrotro.view.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.custom.RepeatButtonListener;
import com.elrotro.view.editText.EditTextHelper;

import java.util.LinkedList;

/**
 * 仿正常软键盘
 */
public class CmsSoftKeyBoard extends PopupWindow {
	private int[] keyImageIds = { R.drawable.cms_keyboard_0, R.drawable.cms_keyboard_1,
			R.drawable.cms_keyboard_2, R.drawable.cms_keyboard_3, R.drawable.cms_keyboard_4,
			R.drawable.cms_keyboard_5, R.drawable.cms_keyboard_6, R.drawable.cms_keyboard_7,
			R.drawable.cms_keyboard_8, R.drawable.cms_keyboard_9, };
	LayoutInflater inflater;
	/**
	 * Both pads stay in the flipper for the popup's whole life, and their order there decides
	 * which one shows first.
	 */
	private TableLayout charPad, numPad;
	private ViewFlipper flipper;
	private EditText editText;// 与此虚拟键绑定的EditText
	private ViewGroup hideContainer;
	private Context context;
	private Button hideButton,doneButton, preButton, nextButton;
	/**
	 * Taken from the field's helper only when it is a CmsEditable; otherwise it stays null, and
	 * the letter pad is shown first.
	 */
	private KeyBoardMode mode;
	private boolean pending=false;

	public static enum KeyBoardMode{
		KeyBoardMode_NUM,
		KeyBoardMode_CHAR,
		KeyBoardMode_SYSTEM,
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param eT 与此键盘绑定的EditText
	 * @param hideContainer 键盘占位布局，在显示时由布局自动上推
	 */
	public CmsSoftKeyBoard(Context context, EditText eT, ViewGroup hideContainer) {
		super(context);
		this.context = context;
		this.hideContainer = hideContainer;
		if (eT instanceof EditTextHelper.CmsEditable) {
			mode=((EditTextHelper.CmsEditable) eT).getHelper().k_mode;
		} 
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		flipper = new ViewFlipper(context);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.softkeyboard_bg));
		setContentView(flipper);
		setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		KeyBoardAdapt.getInstance();
		setHeight(CmsDipSize.dip2px(UtilTools.density,KeyBoardAdapt.m_keyboardHeight));
		numPad = (TableLayout) inflater.inflate(
				R.layout.view_softkeyboard_num, null);
		charPad = (TableLayout) inflater.inflate(
				R.layout.view_softkeyboard_char, null);

		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.enteralpha));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.exitalpha));
		// The number pad goes first only for numeric mode, so showNext in switchKeyboard always
		// moves to the other pad, since there are only two children.
		if(mode == KeyBoardMode.KeyBoardMode_NUM){
			flipper.addView(numPad);
			flipper.addView(charPad);
		}else{
			flipper.addView(charPad);
			flipper.addView(numPad);
		}
		// setClick binds the title buttons through bindTitleButtons, and setEditText then calls
		// setPreNext, which uses preButton and nextButton, so these two calls must keep this
		// order.
		setClick();
		setAnimationStyle(R.style.KeyBoard_Style);
		// editText is still null here, so any non-null field differs and triggers setPreNext; a
		// null field skips it.
		setEditText(eT);

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		showAtLocation(parent, gravity, x, y, null);
	}

	/**
	 * Shows the popup, then adds the placeholder with vBg as its background after a 300 ms delay.
	 */
	public void showAtLocation(final View parent,final int gravity,final int x,final int y,final Drawable vBg){
		super.showAtLocation(parent, gravity, x, y);
		//延迟显示
		new Handler().postDelayed(new Runnable(){
			public void run(){
				addSpanView(vBg);
			}
		}, 300);
	}
	
	/**
	 * The placeholder is one shared view, so it has to be detached from wherever it was added
	 * before it can go into this container.
	 */
	protected void addSpanView(Drawable vBg) {
		if(hideContainer!=null){
			View view=KeyBoardAdapt.getInstance().getKeyboardHideView();
			// The tag records the container the placeholder was last added to, so it can be
			// removed from a container other than this one.
			Object taho=view.getTag();
			if(taho!=null&&taho instanceof ViewGroup){
				ViewGroup group=(ViewGroup) taho;
				group.removeView(view);
			}
			hideContainer.removeView(view);
			view.setBackgroundDrawable(vBg);
			// If addView throws, the error is swallowed and the tag is left as it was.
			try {
				hideContainer.addView(view);
				view.setTag(hideContainer);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Each pad layout has its own title bar, so the hide, done, pre and next buttons are looked up
	 * again on the newly shown pad and the navigation state is reapplied.
	 */
	public void switchKeyboard() {
		flipper.showNext();
		bindTitleButtons(flipper.getCurrentView());
		setPreNext();
	}
	
	/**
	 * Rebinds the title buttons of the given pad and points them at this popup's dismiss and the
	 * current done callback.
	 */
	private void bindTitleButtons(View baseView){
		hideButton = (Button) baseView.findViewById(R.id.softkeyboard_title_hide_btn);
		doneButton = (Button) baseView.findViewById(R.id.softkeyboard_title_done_btn);
		String doneTxt=null;
		SoftKeyboardCallback mCallback = KeyBoardAdapt.getInstance().getCallback();
		if(mCallback!=null){
			doneTxt=mCallback.getKeyBoardDoneText();
		}
		// A callback that returns non-null text gets a plain background with white text; null
		// keeps the default done image.
		if(doneTxt!=null){
			doneButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cms_keyboard_done_none));
			doneButton.setText(doneTxt);
			doneButton.setTextColor(0xffffffff);
		}else{
			doneButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cms_keyboard_done));
		}
		preButton = (Button) baseView.findViewById(R.id.softkeyboard_title_pre_btn);
		nextButton = (Button) baseView.findViewById(R.id.softkeyboard_title_next_btn);
	
		// 关闭键盘按钮点击事件
		hideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// 完成按钮点击事件
		doneButton.setOnClickListener(new View.OnClickListener() {
			// The callback is looked up at click time, so a callback pushed after the keyboard
			// opened still decides; returning false keeps the keyboard open.
			public void onClick(View arg0) {
				// 查看是否存在回调，并交由回调处理完毕后关闭键盘（允许外部拦截此默认操作）
				boolean canClose=true;
				SoftKeyboardCallback mCallback = KeyBoardAdapt.getInstance().getCallback();
				if(mCallback!=null)canClose = mCallback.keyboardDone();
				if(canClose)dismiss();
			}
		});

	}
	
	/**
	 * 设置所有键盘点的击事件。
	 */
	public void setClick() {
		// 设置点击事件
		for (int i = 1; i < numPad.getChildCount(); i++) {
			// The loop starts at the second child of numPad, so the first child gets no key
			// listeners; every button in the later rows does.
			TableRow tableRow = (TableRow) numPad.getChildAt(i);
			for (int j = 0; j < tableRow.getChildCount(); j++) {
				Button key = (Button) tableRow.getChildAt(j);
				key.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClicked((Button) v);
					}

				});
			}

		}
		TableLayout tableRow;
		// The letter pad has three nested TableLayouts, and each one's first TableRow holds the
		// key buttons.
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0:
				tableRow = (TableLayout) charPad
						.findViewById(R.id.keyboard_char_row1);
				break;
			case 1:
				tableRow = (TableLayout) charPad
						.findViewById(R.id.keyboard_char_row2);
				break;
			case 2:
				tableRow = (TableLayout) charPad
						.findViewById(R.id.keyboard_char_row3);
				break;
			default:
				tableRow = null;
			}
			TableRow childrenRow = (TableRow) tableRow.getChildAt(0);
			for (int j = 0; j < childrenRow.getChildCount(); j++) {
				Button key = (Button) childrenRow.getChildAt(j);
				key.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClicked((Button) v);
					}

				});
			}
			bindTitleButtons(flipper.getCurrentView());
		}
		bindDeleteRepeat();
	}

	/**
	 * 绑定长按自动删除
	 */
	private void bindDeleteRepeat() {
		// Only OnRepeat acts, deleting one character before the cursor for each repeat while the
		// delete key is held.
		RepeatButtonListener.OnRepeatListener listener=new RepeatButtonListener.OnRepeatListener() {
			@Override
			public void OnRepeatStart(View v) {
			}
			
			@Override
			public void OnRepeatEnd(View v, int repeatCount) {
			}
			
			@Override
			public void OnRepeat(View v, int repeatCount) {
				deleteChar();
			}
		}; 
		//为键盘绑定删除长按时重复删除
		Button delButton=(Button) charPad.findViewById(R.id.button_del);
		// One listener is registered on the delete key of both pads, so holding delete behaves the
		// same on either pad.
		RepeatButtonListener.Regeist(delButton,listener);
		delButton=(Button) numPad.findViewById(R.id.button_del);
		RepeatButtonListener.Regeist(delButton,listener);
	}

	/**
	 * 删除当前位置的一个字符或数字
	 */
	private void deleteChar() {
		// If the cursor is at 0, or there is no selection (-1), nothing is deleted.
		int dex = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		if (dex > 0) {
			editable.replace(dex - 1, dex, "");
		}
	}

	public void btnClicked(Button btn) {
		// The button tag is the key's command or text; DOT is turned into a literal period before
		// it is inserted.
		String key = (String) btn.getTag();
		if("DOT".equals(key)) key=".";

		int dex = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		if (key.equals("DEL")) {
			// 删除光标前的一个字符
			if (dex > 0) {
				editable.replace(dex - 1, dex, "");
			}
		} 
		else if (key.equals("ABC")) {
			mode=KeyBoardMode.KeyBoardMode_CHAR;
			switchKeyboard();
		} 
		else if (key.equals("123")) {
			mode=KeyBoardMode.KeyBoardMode_NUM;
			switchKeyboard();
		} else {
			// Example: with text "12", a cursor at 1 inserts between the digits, while a cursor at
			// 2 (equal to the length) or -1 appends to the end.
			if (dex >= 0 && dex < editable.length()) {
				// 在光标处插入字符
				editable.insert(dex, key);
			} else {
				// 在输入框末尾插入字符
				editable.append(key);
			}
		}
	}

	/**
	 * 清除虚拟键盘，并清除键盘的引用和状态
	 */
	@Override
	public void dismiss() {
		// Removes the shared placeholder and clears its tag, then marks the keyboard hidden, which
		// also drops KeyBoardAdapt's reference to this popup.
		try {
			if(hideContainer!=null){
				View view=KeyBoardAdapt.getInstance().getKeyboardHideView();
				hideContainer.removeView(view);
				view.setTag(null);
			}
			KeyBoardAdapt.getInstance().setKeyboardShowen(false);
		} catch (Exception e) {
		}finally{
			// Runs in finally, so the popup closes even if the cleanup throws.
			super.dismiss();
		}
	}

	/**
	 * Only a change of field recomputes the pre/next buttons; passing the same field again does
	 * nothing.
	 */
	public void setEditText(EditText eT) {
		if (editText != eT) {
			this.editText = eT;
			setPreNext();
		}
	}

	/**
	 * Navigation is enabled only for a CmsEditable whose group has more than one field; with no
	 * group or a single field, both buttons are hidden.
	 */
	public void setPreNext(){
		LinkedList<EditText> group = null;
		if (editText instanceof EditTextHelper.CmsEditable) {
			group = ((EditTextHelper.CmsEditable) editText).getHelper().getGroup();
		}
		if (group != null&&group.size()>1) {
			preButton.setEnabled(hasPrevious(group, editText));
			nextButton.setEnabled(canGoNext(group, editText));
			final LinkedList<EditText> group2=group;
			preButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText preET = getPre(group2, editText);
					if (preET != null) {
						setEditText(preET);
						preET.requestFocus();
					}
				}
			});
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no later eligible field exists, pressing next closes the keyboard.
					EditText nextET=getNext(group2, editText);
					if(nextET!=null){
						setEditText(nextET);
						nextET.requestFocus();
					}else{
						//下一个为空时关闭键盘
						dismiss();
					}
				}
			});
		} else {
			preButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 获取下一个EditText，若不存在下一则返回null
	 * @param nLists
	 * @param eT
	 * @return
	 */
	protected EditText getNext(LinkedList<EditText> nLists,EditText eT){
		// Returns null when findNextIndex finds no eligible field after eT.
		int nextIndex=findNextIndex(nLists, eT);
		if(nextIndex==-1)return null;
		return nLists.get(nextIndex);
	}
	
	/**
	 * @param nLists
	 * @param eT
	 * @return 获取前一个EditText,若不存在前一个则返回null
	 */
	protected EditText getPre(LinkedList<EditText> nLists,EditText eT){
		// Returns null when findPreIndex finds no eligible field before eT.
		int preIndex = findPreIndex(nLists, eT);
		if(preIndex==-1)return null;
		return nLists.get(preIndex);
	}
	
	private boolean canGoNext(LinkedList<EditText> list, EditText current) {
		return true;
	}

	/**
	 * Walks up the parent chain: true only if v and every ancestor ViewGroup are VISIBLE, and the
	 * walk stops at the first parent that is not a ViewGroup.
	 */
	private boolean isViewVisible(View v){
		boolean re = true;
	     //  找出当前view的所有前辈view
	     if(v.getVisibility() == View.VISIBLE){
	    	 ViewParent vParent = v.getParent();
	    	 if(vParent != null && vParent instanceof ViewGroup)
	    		re = isViewVisible((ViewGroup) vParent);
	     }else{
	    	 re=false;
	     }
	     return re;
	}
	
	private int findNextIndex(LinkedList<EditText> list, EditText current) {
		// Example: in [a, b(disabled), c] with current a, the scan starts at 1, skips b and
		// returns 2; if current is not in the list, indexOf gives -1 and the scan starts at 0.
		int nextIndex = list.indexOf(current)+1;
		while(nextIndex < list.size()){
			if(list.get(nextIndex).isEnabled() && isViewVisible(list.get(nextIndex)))
				return nextIndex;
			nextIndex++;
		}
		return -1;
	}

	private boolean hasPrevious(LinkedList<EditText> list, EditText current) {
		return findPreIndex(list, current) != -1;
	}
	private int findPreIndex(LinkedList<EditText> list, EditText current) {
		// If current is not in the list, the start index is -2 and the method returns -1 right
		// away.
		int nextIndex = list.indexOf(current)-1;
		while(nextIndex >= 0 ){
			if(list.get(nextIndex).isEnabled() && isViewVisible(list.get(nextIndex)))
				return nextIndex;
			nextIndex--;
		}
		return -1;
	}

}
