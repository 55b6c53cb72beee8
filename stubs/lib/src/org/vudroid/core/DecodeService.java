/* Stand-in for VuDroid's org.vudroid.core.DecodeService (a PDF renderer with native code that no registry serves), written for this project with only the members CmsPDFPage calls. */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

public interface DecodeService {
	void setContentResolver(ContentResolver contentResolver);

	void setContainerView(View containerView);

	void open(Uri fileUri);

	int getPageCount();

	void recycle();
}
