/*
 * Shows a centered pop-up summarising the current machine state: for each of the three slots, the
 * rotor's Roman numeral and the key letter. Both are read from the Enigma singleton when the
 * pop-up is built. The pop-up is shown as soon as it is constructed and closes with its accept
 * button. It keeps no link to the machine, so later changes are not reflected while it is open.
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

public class StatusPopUp {

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                          Atributos			                     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 private View layout = null;
	 
	 private PopupWindow pw = null;
	 
	 private Spinner spKeys;
	 
	 /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	  *                         Costructor(es)                             *
	  * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 public StatusPopUp(Context _ctx) {
		 
		 LayoutInflater inflater =
			 (LayoutInflater) _ctx.
				 			   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 layout = inflater.inflate(R.layout.pop_status, null);
		 
		 // The last argument makes the pop-up focusable, so it takes input until dismissed.
		 pw = new PopupWindow(layout, LayoutParams.FILL_PARENT, 
				 						   LayoutParams.WRAP_CONTENT, 
				 						   true);
		 // Shown before the text views are filled; they are set right after, within this same
		 // constructor.
		 pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
		 
		 ((Button)layout.findViewById(R.id.acceptKey)).
		  setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					pw.dismiss();
				}
		  });
		 
		 // Create TextViews
		 TextView sRtr1 = (TextView)layout.findViewById(R.id.infoK1R);
		 TextView sKey1 = (TextView)layout.findViewById(R.id.infoK1K);
		 TextView sRtr2 = (TextView)layout.findViewById(R.id.infoK2R);
		 TextView sKey2 = (TextView)layout.findViewById(R.id.infoK2K);
		 TextView sRtr3 = (TextView)layout.findViewById(R.id.infoK3R);
		 TextView sKey3 = (TextView)layout.findViewById(R.id.infoK3K);
		 
		 // Set rotors
		 sRtr1.setText(getIDRotor(1));
		 sRtr2.setText(getIDRotor(2));
		 sRtr3.setText(getIDRotor(3));
		 // Set keys
		 sKey1.setText(Character.toString(Enigma.getAlphabetSymbol((
		 Enigma.getInstancia().getKeyId(1)))));
		 sKey2.setText(Character.toString(Enigma.getAlphabetSymbol((
		 Enigma.getInstancia().getKeyId(2)))));
		 sKey3.setText(Character.toString(Enigma.getAlphabetSymbol((
		 Enigma.getInstancia().getKeyId(3)))));
	 }
	 
	 /**
	  * The Roman numeral of the rotor in slot 1..3. Rotor numbers outside 2..5 show as "I",
	  * including 1.
	  */
	 private String getIDRotor(final int slot) {
	    	
	    	String idRotor = "I";
	    	// slot is passed straight to getRotor, so it uses the same 1..3 numbering as the key
	    	// slots.
	    	int numRotor = Enigma.getInstancia().getRotor(slot);
	    	
	    	switch(numRotor) {
	    	case 2: idRotor = "II"; 	break;
	    	case 3: idRotor = "III";	break;
	    	case 4: idRotor = "IV"; 	break;
	    	case 5: idRotor = "V"; 	break;
	    	case 1: 
	    	default: idRotor = "I";
			}
	    	
	    	return idRotor;
	 }
	 
}
