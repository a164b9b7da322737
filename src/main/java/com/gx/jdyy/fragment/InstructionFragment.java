/*
 * Shows a product's HTML description in a WebView built in code. The content comes from the
 * product when one was passed in, and otherwise from the saved state. onSaveInstanceState writes
 * it back, so the text survives the fragment being recreated through its no-argument constructor.
 */
package com.gx.jdyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.protocol.PRODUCT;

/**
 * The product's instructions: its description (HTML) as the server gives it.
 */
public class InstructionFragment extends BaseFragment {
	private int position;
	private PRODUCT product;
	private String content;

	public InstructionFragment() {
	}

	public InstructionFragment(int position, PRODUCT product) {
		this.position = position;
		this.product = product;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView web = new WebView(getActivity());
		if (product != null) {
			content = product.Content;
		} else if (savedInstanceState != null) {
			content = savedInstanceState.getString("content");
		}
		web.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
		return web;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Falls back to content, so a second recreation, which again has no product, still saves
		// the text.
		outState.putString("content", product != null ? product.Content : content);
	}
}
