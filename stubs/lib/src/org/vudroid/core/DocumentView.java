/* Stand-in for VuDroid's org.vudroid.core.DocumentView (a PDF renderer with native code that no registry serves), written for this project: it shows the current page number as text instead of the rendered page. */
package org.vudroid.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;

public class DocumentView extends TextView {
	public interface Callback {
		void openFailed();
	}

	private final CurrentPageModel currentPageModel;
	private DecodeService decodeService;
	private Callback callback;
	private int pageIndex;

	public DocumentView(Context context, ZoomModel zoomModel, DecodingProgressModel progressModel, CurrentPageModel currentPageModel) {
		super(context);
		this.currentPageModel = currentPageModel;
		setGravity(Gravity.CENTER);
	}

	public void setDecodeService(DecodeService decodeService) {
		this.decodeService = decodeService;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Pages outside the open document are ignored. */
	public void goToPage(int toPage) {
		if (toPage < 0 || toPage >= decodeService.getPageCount())
			return;
		pageIndex = toPage;
		showPageNumber();
		currentPageModel.setCurrentPageIndex(toPage);
	}

	/** Tells the callback when the opened document has no pages. */
	public void showDocument() {
		if (decodeService.getPageCount() <= 0) {
			if (callback != null)
				callback.openFailed();
			return;
		}
		showPageNumber();
	}

	private void showPageNumber() {
		setText((pageIndex + 1) + "/" + decodeService.getPageCount());
	}
}
