/* Stand-in for VuDroid's org.vudroid.core.DecodeServiceBase (a PDF renderer with native code that no registry serves), written for this project: it only opens the document and counts its pages; nothing is rendered. */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

import org.vudroid.pdfdroid.codec.PdfContext;

public class DecodeServiceBase implements DecodeService {
	private final PdfContext codecContext;
	private ContentResolver contentResolver;
	private View containerView;
	private int pageCount;

	public DecodeServiceBase(PdfContext codecContext) {
		this.codecContext = codecContext;
	}

	public void setContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/** The real service decodes pages to this view's width; kept for that, unused here. */
	public void setContainerView(View containerView) {
		this.containerView = containerView;
	}

	/** A document that can't be read has no pages. */
	public void open(Uri fileUri) {
		pageCount = 0;
		InputStream in = null;
		try {
			in = contentResolver.openInputStream(fileUri);
			pageCount = codecContext.countPages(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	public void recycle() {
		pageCount = 0;
		contentResolver = null;
		containerView = null;
	}
}
