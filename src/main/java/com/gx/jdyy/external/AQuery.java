package com.gx.jdyy.external;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * The app's query object: androidquery's, with this package's type.
 */
public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Activity act) {
		super(act);
	}

	public AQuery(View view) {
		super(view);
	}

	public AQuery(Context context) {
		super(context);
	}
}
