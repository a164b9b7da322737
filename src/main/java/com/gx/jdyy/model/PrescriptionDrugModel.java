/*
 * Holds a response status field, an ImageLoader instance and the private "userInfo" preferences
 * opened at construction, and sends no requests of its own.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.protocol.STATUS;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrescriptionDrugModel extends BaseModel {
	 
	 public STATUS responseStatus;
	 
	 ImageLoader imageLoader = ImageLoader.getInstance(); 
	 private SharedPreferences shared;
	 public PrescriptionDrugModel(Context context) {
	   super(context);
	   shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	 }
	
}
