package com.garvilor.app.yoginde;

import android.content.SharedPreferences;

public class GuidePage extends HelpPage {//first run overlay guide, shown once

	@Override
	public void finish() {
		// MainPage skips the guide once "count" holds 1.
		SharedPreferences.Editor editor = getSharedPreferences("count", MODE_PRIVATE).edit();
		editor.putInt("count", 1);
		// commit writes before finish returns, so the next MainPage start reads 1.
		editor.commit();
		super.finish();
	}
}
