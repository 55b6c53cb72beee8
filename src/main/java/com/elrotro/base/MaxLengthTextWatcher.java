/*
 * Limits an EditText to a maximum length. When an edit makes the text exactly maxLength long, it
 * notifies the listener. When an edit runs past the limit, it cuts the text back and puts the
 * cursor back in place. All of this runs in onTextChanged; the other two callbacks do nothing.
 */
package com.elrotro.base;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher{
	private EditText editText;
	private int maxLength;
	private ITextMaxListener listener;
	public MaxLengthTextWatcher(int max,EditText editText,ITextMaxListener lintener){
		this.editText = editText;
		this.maxLength = max;
		this.listener = lintener;
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		int len = editable.length();
	
		// Fires only at exactly maxLength; for example, with max 6, typing the sixth character
		// calls done with the full text.
		if(len == maxLength && listener != null) {
			//调用接口
			listener.done(s.toString());
		}else if (len > maxLength) {
			// Taken before setText, which resets the cursor, so the old position can be restored
			// afterwards.
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			//截取新字符串
			String newStr = str.substring(0,  maxLength);
			// setText calls this watcher again with exactly maxLength characters, so the listener
			// is also told about the shortened text.
			editText.setText(newStr);
			editable = editText.getText();
			
			//新字符串的长度
			int newLen = editable.length();
			//旧光标位置超过字符串长度
			if(selEndIndex > newLen)
			{
				// Clamps the cursor so it never points past the shortened text.
				selEndIndex = editable.length();
			}
			//设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
		}
	}

	
}
