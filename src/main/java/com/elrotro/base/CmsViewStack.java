/*
 * Keeps pages in push order, with the most recently pushed page at the end of the list as the top.
 */
package com.elrotro.base;

import com.elrotro.base.CmsPageManager.CmsSinglePage;

import java.util.ArrayList;

/**
 * The back stack of the pages opened under one toolbar item.
 */
public class CmsViewStack {

	private ArrayList<CmsSinglePage> pages = new ArrayList<CmsSinglePage>();

	public void push(CmsSinglePage page) {
		pages.add(page);
	}

	public CmsSinglePage pop() {
		// Returns null on an empty stack instead of throwing; top does the same.
		return pages.isEmpty() ? null : pages.remove(pages.size() - 1);
	}

	public CmsSinglePage top() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public int size() {
		return pages.size();
	}

	public boolean isEmpty() {
		return pages.isEmpty();
	}

	public void clear() {
		pages.clear();
	}
}
