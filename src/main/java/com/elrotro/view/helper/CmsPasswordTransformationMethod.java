/*
 * Masks password text by showing a bullet for every character except those inside the range of a
 * maskSpanKey span or of a counted SpanSelfRemover span. getTransformation tags the spannable
 * source with a weak reference to its view and wraps the source in MaskedCharSequence. That
 * wrapper queries the spans on each read, so it follows later edits. When text is inserted while a
 * tagged view is still alive, or when the view loses focus, all SpanSelfRemover spans are removed,
 * so those characters are masked again. One shared instance is handed out by getInstance.
 */
package com.elrotro.view.helper;

import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class CmsPasswordTransformationMethod implements TextWatcher, TransformationMethod{
	private static char maskChar = '\u2022';
	/**
	 * Its span range marks characters that stay visible. Being a NoCopySpan, it is not carried
	 * over when the text is copied.
	 */
	private static final Object maskSpanKey = new NoCopySpan.Concrete();
	private static CmsPasswordTransformationMethod instance;
	
	public CmsPasswordTransformationMethod(){
			
	}
	
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// A non-spannable source gets no view tag but is still masked.
		if (source instanceof Spannable) {
			Spannable sp = (Spannable) source;
			/*
			 * Remove earlier view references before attaching the current view.
			 */
			WeakViewSpan[] repeatInstancesSpan = sp.getSpans(0,
					sp.length(), WeakViewSpan.class);
			for (int i = 0; i < repeatInstancesSpan.length; i++) {
				sp.removeSpan(repeatInstancesSpan[i]);
			}

			// A zero-length span at 0 that only carries the view reference. Being weak, it does
			// not keep the view alive.
			sp.setSpan(new WeakViewSpan(view), 0, 0,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Wraps the source itself, so later edits to it show through the mask.
		return new MaskedCharSequence(source);
	}
	
	private static class WeakViewSpan extends WeakReference<View> implements
				NoCopySpan {
			
		public WeakViewSpan(View v) {
			super(v);
		}
	}
	
	/**
	 * Its span range marks characters that stay visible. run removes this span from its spannable,
	 * which masks that range again.
	 */
	private static class SpanSelfRemover extends Handler implements
				UpdateLayout, Runnable {
			

		/**
		 * Counts only while this object is itself a span in the text; getSpanStart gives -1
		 * otherwise.
		 */
		private CmsPasswordTransformationMethod owner;
		private Spannable spannable;

		public void run() {
			this.spannable.removeSpan(this);
		}
	}
	
	private static class MaskedCharSequence implements GetChars, CharSequence {
		private CharSequence source;

		public MaskedCharSequence(CharSequence a) {
			source = a;
		}

		public int length() {
			return source.length();
		}

		/**
		 * Example: for text "abc" with a counted remover over [2,3), charAt(2) gives 'c' and
		 * charAt(0) gives a bullet. Without a maskSpanKey span, st and en are -1, so the first
		 * test never matches.
		 */
		public char charAt(int index) {
			if (source instanceof Spanned) {
				Spanned sp = (Spanned) source;

				int st = sp.getSpanStart(maskSpanKey);
				int en = sp.getSpanEnd(maskSpanKey);
				if (index >= st && index < en) {
					return source.charAt(index);
				}

				SpanSelfRemover[] spans = sp.getSpans(0,
						sp.length(),
						SpanSelfRemover.class);
				for (int i = 0; i < spans.length; i++) {
					int removerStart = -1;
					int owner = sp.getSpanStart(spans[i].owner);
					if (owner >= 0) {
						removerStart = sp.getSpanStart(spans[i]);

					}
					if (removerStart >= 0) {
						st = removerStart;
						en = sp.getSpanEnd(spans[i]);
						if (index >= st && index < en) {
							return source.charAt(index);
						}
					}
				}
			}

			return maskChar;
		}

		public CharSequence subSequence(int start, int end) {
			// Requires end >= start; a negative length makes the array allocation throw.
			char[] subtext = new char[end - start];
			getChars(start, end, subtext, 0);
			return new String(subtext);
		}

		@Override
		public String toString() {
			return subSequence(0, length()).toString();
		}

		public void getChars(int start, int end, char[] dest, int off) {
			// Copies the real characters first, and the loop below overwrites only the ones to
			// hide.
			TextUtils.getChars(source, start, end, dest, off);

			int st = -1;
			int en = -1;
			int[] starts = null;
			int[] ends = null;

			if (source instanceof Spanned) {
				Spanned sp = (Spanned) source;

				st = sp.getSpanStart(maskSpanKey);
				en = sp.getSpanEnd(maskSpanKey);

				SpanSelfRemover[] spans = sp.getSpans(0,
						sp.length(),
						SpanSelfRemover.class);
				// Entries for removers that do not count keep the default range [0,0), which
				// contains no index.
				starts = new int[spans.length];
				ends = new int[spans.length];

				for (int i = 0; i < spans.length; i++) {
					int removerStart = -1;
					int owner = sp.getSpanStart(spans[i].owner);
					if (owner >= 0) {
						removerStart = sp.getSpanStart(spans[i]);
					}

					if (removerStart >= 0) {
						starts[i] = sp.getSpanStart(spans[i]);
						ends[i] = sp.getSpanEnd(spans[i]);
					}
				}
			}

			for (int i = start; i < end; i++) {
				// Example: with a maskSpanKey range [1,2) and start 0, end 3, positions 0 and 2
				// become bullets and position 1 keeps its real character.
				if (!(i >= st && i < en)) {
					boolean toMask = true;

					for (int j = 0; j < (starts != null ? starts.length : 0); j++) {
						if (i >= starts[j] && i < ends[j]) {
							toMask = false;
							break;
						}
					}

					if (toMask) {
						// Writes at the position in dest that matches i, shifted by start and off.
						dest[i - start + off] = maskChar;
					}
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Acts only if some tagged view is still alive and count > 0, meaning characters were
		// inserted. It then removes every remover span, so previously shown characters become
		// bullets.
		if (s instanceof Spannable) {
			Spannable sp = (Spannable) s;
	
			// Find a view still referenced by one of the spans.
			WeakViewSpan[] spans = sp.getSpans(0, s.length(),
					WeakViewSpan.class);
			if (spans.length != 0) {
				View v = null;
	
				// Stops at the first view that has not been collected.
				for (int i = 0; v == null && i < spans.length; i++) {
					v = spans[i].get();
				}
	
				if(v != null){
					if (count > 0) {
						SpanSelfRemover[] old = sp.getSpans(
								0, sp.length(),
								SpanSelfRemover.class);
						for (int i = 0; i < old.length; i++) {
							sp.removeSpan(old[i]);
						}
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText,
			boolean focused, int direction, Rect previouslyFocusedRect) {
		// Losing focus removes every remover span, leaving only the maskSpanKey range unmasked.
		if (!focused && sourceText instanceof Spannable) {
			Spannable sp = (Spannable) sourceText;
			SpanSelfRemover[] old = sp.getSpans(0, sp.length(),
					SpanSelfRemover.class);
			for (int i = 0; i < old.length; i++) {
				sp.removeSpan(old[i]);
			}
		}
	}
	
	/**
	 * Created on the first call and returned on every later call.
	 */
	public static CmsPasswordTransformationMethod getInstance()
    {
        if (instance != null)
            return instance;

        instance = new CmsPasswordTransformationMethod();
        return instance;
    }
	
}
