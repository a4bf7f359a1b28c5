/*
 * Shows a centred popup with a letter spinner and passes the chosen position to the subclass's
 * processSelectedItem once the accept button is pressed.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;

public abstract class KeyPopUp implements View.OnClickListener {
	private Spinner spKeys;

	private View layout = null;
	private PopupWindow pw = null;

	public KeyPopUp(Context context) {
		// Construir el popup a partir del XML
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.pop_keys, null);
	 	// The true flag makes the popup focusable so the spinner can take input; the constructor
	 	// shows it at once.
	 	pw = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);        
	 	pw.showAtLocation(layout, Gravity.CENTER, 0, 0);        

		//Rellenar el spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				context, R.array.letterKeys, R.layout.spinner_item);
        spKeys = (Spinner) layout.findViewById(R.id.spKeys);
        spKeys.setAdapter(adapter);
		((Button) layout.findViewById(R.id.acceptKey)).setOnClickListener(this);  
	}

	@Override
	public void onClick(View v) {
		// The position indexes the letterKeys array, not a character. It is read before
		// dismissing, and the callback runs after the popup is gone.
		int item = spKeys.getSelectedItemPosition();
		pw.dismiss();
		processSelectedItem(item);
	}
	
	public abstract void processSelectedItem(int item);
		 
}
