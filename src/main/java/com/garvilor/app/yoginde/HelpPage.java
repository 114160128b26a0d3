package com.garvilor.app.yoginde;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class HelpPage extends Activity {//overlay guide over the map, closed by a tap

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Any tap on the guide view calls finish, which GuidePage overrides to record the guide as
		// seen.
		findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
