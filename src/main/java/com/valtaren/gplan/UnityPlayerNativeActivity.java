package com.valtaren.gplan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The game's activity. The Unity engine itself is not part of this project; this keeps the
 * activity as the context that the plug-in's static methods use.
 */
public class UnityPlayerNativeActivity extends Activity {
	private static Context context;

	public static Context getContext(){
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
