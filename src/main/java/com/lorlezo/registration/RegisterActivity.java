/*
 * Shows the register layout. When the button is tapped with a non-blank name, it returns a random
 * UUID and the trimmed name, then finishes.
 */
package com.lorlezo.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlezo.jackpot.R;

import java.util.UUID;

/**
 * In-app registration for devices without Play services: asks for a player name and finishes with
 * result 0 and the extras "userID" (a new id) and "userName". Leaving it any other way gives
 * result 1.
 */
public class RegisterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so pressing back or any finish before a valid tap reports RESULT_FIRST_USER,
		// which is 1.
		setResult(RESULT_FIRST_USER);
		setContentView(R.layout.register_activity);
		findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = ((EditText)findViewById(R.id.player_name)).getText().toString().trim();
				// A blank or all-space name leaves the screen open and the result unchanged.
				if (!name.isEmpty()) {
					Intent result = new Intent();
					result.putExtra("userID", UUID.randomUUID().toString());
					result.putExtra("userName", name);
					setResult(0, result);
					finish();
				}
			}
		});
	}
}
