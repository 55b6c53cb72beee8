/*
 * Sets the navigation bar state and starts or stops its progress animation.
 */
package com.elrotro.protocol;

import com.elrotro.base.CmsNavStates;

public interface INavBarController {

	void setNavBar(CmsNavStates navStates);

	void startNavProgress();

	void endNavProgress();
}
