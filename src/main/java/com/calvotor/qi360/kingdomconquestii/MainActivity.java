package com.calvotor.qi360.kingdomconquestii;

import android.os.Bundle;

import jp.co.calvotor.cs1.tigre.GameBaseActivity;

/**
 * The launcher: gives GameBaseActivity its close button image before onCreate builds the button.
 */
public class MainActivity extends GameBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setCloseButtonId(R.drawable.close_button);
		super.onCreate(savedInstanceState);
	}
}
