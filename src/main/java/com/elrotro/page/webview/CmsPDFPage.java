/*
 * Renders a PDF, taken from the launching intent's data URI, in a vudroid DocumentView that fills
 * the page. onCreate wires a decode service and the zoom, progress and current-page models to the
 * view. It then opens the document at page 0 and sets the title, and each page change shows a
 * short "current/total" toast. If the document fails to open, a dialog takes the user back. On
 * destroy, a source given as a file URI is deleted and the decoder is released.
 */
package com.elrotro.page.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elrotro.page.CmsPage;

import java.io.File;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.DocumentView;
import org.vudroid.core.events.CurrentPageListener;
import org.vudroid.core.events.DecodingProgressListener;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class CmsPDFPage extends CmsPage implements CurrentPageListener, DecodingProgressListener {
	private DocumentView documentView;
	private DecodeService decodeService;
	private Toast pageToast;
	private View extraView;
	private CurrentPageModel currentPageModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The decode service has to exist before the document view is wired to it below.
		ensureDecodeService();

		final ZoomModel zoomModel = new ZoomModel();
		final DecodingProgressModel progressModel = new DecodingProgressModel();
		progressModel.addEventListener(this);
		currentPageModel = new CurrentPageModel();
		currentPageModel.addEventListener(this);
		documentView = new DocumentView(this, zoomModel, progressModel, currentPageModel);
		// The view listens to zoom changes itself so it can re-render at the new scale.
		zoomModel.addEventListener(documentView);
		documentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		decodeService.setContentResolver(getContentResolver());
		decodeService.setContainerView(documentView);
		documentView.setDecodeService(decodeService);
		documentView.setCallback(new DocumentView.Callback() {
			public void openFailed() {
				new AlertDialog.Builder(CmsPDFPage.this).setTitle("温馨提示").setMessage("打开文件失败,请稍后重试!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						navBarBack();
					}
				}).show();
			}
		});

		FrameLayout frameLayout = createLayout();
		frameLayout.addView(documentView);
		final View extraView = createExtraView(zoomModel);
		if (extraView != null) {
			frameLayout.addView(extraView);
		}

		setContentView(frameLayout);
		initIntent(getIntent());
	}

	protected void initIntent(Intent data) {
		// Called once from onCreate with the launching intent, after the view is already in the
		// content layout.
		decodeService.open(data.getData());
		documentView.goToPage(0);
		documentView.showDocument();
		initTitle();
	}

	@Override
	public void decodingProgressChanged(int currentlyDecoding) {
	}

	@Override
	public void currentPageChanged(int pageIndex) {
		// The page index is zero-based, so index 0 of a 12-page file shows "1/12".
		String pageText = (pageIndex + 1) + "/" + decodeService.getPageCount();
		// A single toast is reused with its text replaced, so fast paging updates one message
		// instead of queueing many.
		if (pageToast != null) {
			pageToast.setText(pageText);
		} else {
			pageToast = Toast.makeText(this, pageText, Toast.LENGTH_SHORT);
		}
		pageToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);

		pageToast.show();
	}

	private void initTitle() {
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the last path segment of the data URI is used; for example
		// .../docs/report.pdf gives "report.pdf".
		setNavTitle(TextUtils.isEmpty(title) ? getIntent().getData().getLastPathSegment() : title, null);
	}

	private View createExtraView(ZoomModel zoomModel) {
		return extraView;
	}

	private FrameLayout createLayout() {
		FrameLayout frameLayout = new FrameLayout(this);
		return frameLayout;
	}

	private void ensureDecodeService() {
		if (decodeService == null) {
			decodeService = createDecodeService();
		}
	}

	/**
	 * Protected so a subclass can supply another decoder; by default it decodes PDF.
	 */
	protected DecodeService createDecodeService() {
		return new DecodeServiceBase(new PdfContext());
	}

	@Override
	protected void onDestroy() {
		// The file is deleted before the decoder is recycled and cleared; after this decodeService
		// is null and must not be used.
		deleteSourceFile();
		decodeService.recycle();
		decodeService = null;
		super.onDestroy();
	}

	private void deleteSourceFile() {
		Uri uri = getIntent().getData();
		// Only file-scheme URIs lead to deletion; any other scheme leaves the source alone.
		if (uri.getScheme().equals("file")) {
			File file = new File(uri.getPath());
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
