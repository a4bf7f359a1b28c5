/*
 * Shows a centered pop-up listing, for every letter A to Z, the letter it is plugged to in the
 * Enigma singleton, or a dash when it has no plug. It is abstract: a subclass supplies
 * processReset, which runs when the reset button is pressed, after the pop-up has been dismissed.
 * The accept button only dismisses it.
 */
package com.Dorlalor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import simulator.Enigma;

public abstract class SteckerPopUp implements View.OnClickListener {

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                          Atributos			                     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 private View layout = null;
	 
	 private PopupWindow pw = null;
	 
	 private Spinner spKeys;
	 
	 /**
	  * Views in alphabet order, so position i is the same alphabet index passed to hasStecker and
	  * getSteckers.
	  */
	 private static int[] ids = new int[]{R.id.infoS_A, R.id.infoS_B, R.id.infoS_C,
		   								  R.id.infoS_D, R.id.infoS_E, R.id.infoS_F,
		   								  R.id.infoS_G, R.id.infoS_H, R.id.infoS_I,
		   								  R.id.infoS_J, R.id.infoS_K, R.id.infoS_L,
		   								  R.id.infoS_M, R.id.infoS_N, R.id.infoS_O,
		   								  R.id.infoS_P, R.id.infoS_Q, R.id.infoS_R,
		   								  R.id.infoS_S, R.id.infoS_T, R.id.infoS_U,
		   								  R.id.infoS_V, R.id.infoS_W, R.id.infoS_X,
		   								  R.id.infoS_Y, R.id.infoS_Z};
	 
	 public abstract void processReset();
	 /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	  *                         Costructor(es)                             *
	  * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 public SteckerPopUp(Context _ctx) {
		 
		 LayoutInflater inflater =
			 (LayoutInflater) _ctx.
				 			   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 layout = inflater.inflate(R.layout.pop_steckers, null);
		 
		 pw = new PopupWindow(layout, LayoutParams.FILL_PARENT, 
				 					  LayoutParams.WRAP_CONTENT, 
				 					  true);
		 pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
		 
		 ((Button)layout.findViewById(R.id.acceptKey)).setOnClickListener(this);
		 ((Button)layout.findViewById(R.id.resetKey)).setOnClickListener(this);
		 
		 TextView tv = null;
		 // Print key space boxes
		 for (int i = 0; i < ids.length; i++) {
			 tv = (TextView)layout.findViewById(ids[i]);
			 if (Enigma.getInstancia().hasStecker(i))
				 tv.setText(Character.toString(Enigma.getAlphabetSymbol(
				 Enigma.getInstancia().getSteckers(i))));
			 else
				 tv.setText("-");
		 }
	 }
	 
	 /**
	  * Both buttons share this listener and are told apart by view id; any other id does nothing.
	  */
	 public void onClick(View view) {
		switch(view.getId()) {
		 	case R.id.acceptKey:
		 		pw.dismiss();
		 		
		 		break;
		 	case R.id.resetKey:
		 		// Dismissing first means processReset runs with the pop-up already closed.
		 		pw.dismiss();
		 		
		 		processReset();
		 		
		 		break;
		 }
	 }
	 
}
