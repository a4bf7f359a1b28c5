/*
 * Lets the user pick three rotors and a start letter for each, one slot at a time, then hands them
 * to the shared Enigma and moves on to the plugboard screen. A rotor button stores its number in
 * the next free slot and opens a KeyPopUp. Only accepting a letter there fills the key and
 * advances index, which also picks the slot image to change. The confirm button refuses until all
 * three slots are full, and the other image button opens a status popup.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import simulator.Enigma;

public class Configuration2 extends Activity implements View.OnClickListener {
	   
	/**
	 * Number of slots filled, 0 to 3. It rises only in the popup callback, so a rotor chosen but
	 * never given a letter is overwritten by the next rotor press.
	 */
	private int index;
	private char[] keys;
	private int[] rotores;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {   
    super.onCreate(savedInstanceState);
    
    //Eliminar barra título y poner a pantalla completa
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
   // Load the screen
   setContentView(R.layout.configure);
   
   Button b1=(Button) findViewById(R.id.ButtonR1);
   Button b2=(Button) findViewById(R.id.ButtonR2);
   Button b3=(Button) findViewById(R.id.ButtonR3);
   Button b4=(Button) findViewById(R.id.ButtonR4);
   Button b5=(Button) findViewById(R.id.ButtonR5);
   
   b1.setOnClickListener(this); 
   b2.setOnClickListener(this);	
   b3.setOnClickListener(this);	
   b4.setOnClickListener(this);	
   b5.setOnClickListener(this);	
   
   ImageButton bkw=(ImageButton) findViewById(R.id.ButtonKW);
   bkw.setOnClickListener(this);	
   ImageButton bkc=(ImageButton) findViewById(R.id.ButtonKC);
   bkc.setOnClickListener(this);	
   
   rotores= new int[3];
   keys= new char[3];
   index=0;
	}
	
	public void onClick(View v) {
		// Aceptar la configuración y pasar a realizar la codificación
		switch(v.getId()) {
		// Confirm: with index below 3 only an error alert shows. Otherwise rotors and keys go to
		// the singleton before the next screen starts, and finish closes this screen.
		case R.id.ButtonKC:
			if (index < 3)
				Message.showAlert(Configuration2.this, getResources().getText(R.string.errorConf));
			else {
					Enigma e = Enigma.getInstancia();
					e.setRotores(rotores[0], rotores[1], rotores[2]);
					e.setKey(keys[0], keys[1], keys[2]);
					Intent i = new Intent(Configuration2.this, Steckerbrett2.class);
					startActivity(i);
					finish();
			}
	    	break;
		case R.id.ButtonKW:
				new StatusPopUp(this);
	    	break;
		}
			
		switch (v.getId()) {
	    case R.id.ButtonR1: 
	    	if (index == 3)
	    		break;
	    	rotores[index] = 1; 
	    	break;
	    case R.id.ButtonR2:
	    	if (index == 3)
	    		break;
	    	rotores[index] = 2; 
	    	break;
	    case R.id.ButtonR3:
	    	if (index == 3)
	    		break;
	    	rotores[index] = 3; 
	    	break;
	    case R.id.ButtonR4:
	    	if (index == 3)
	    		break;
	    	rotores[index] = 4; 
	    	break;
	    case R.id.ButtonR5:
	    	if (index == 3)
	    		break;
	    	rotores[index] = 5; 
	    	break;
	    // KC and KW land here and return, so the popup code below runs for rotor buttons only.
	    default:
	    	return;
		}
		// Kept final so the popup callback can change the pressed button later. For example, R3
		// and then item 4 accepted at index 0 gives rotores[0]=3, keys[0]=getAlphabetSymbol(4),
		// index 1, and imageR1 changes.
		final int buttonId = v.getId();
	    switch (v.getId()) {
	    case R.id.ButtonR1: 
	    case R.id.ButtonR2: 
	    case R.id.ButtonR3: 
	    case R.id.ButtonR4: 
	    case R.id.ButtonR5: 
	    	//Los tres rotores ya están configurados
	    	if (index == 3)
	    		break;
	    	new KeyPopUp(this) {
				public void processSelectedItem(int item) {
					keys[index++] = Enigma.getAlphabetSymbol(item);	
		    		//Cambiar el fondo del pulsador
					((Button) findViewById(buttonId)).setBackgroundResource(R.drawable.repose);
		    		//Cambiar la imagen de la configuración
					switch(index) {
						case 1:
							((ImageView) findViewById(R.id.imageR1)).setBackgroundResource(R.drawable.pieza1_r);
							break;
						case 2:
							((ImageView) findViewById(R.id.imageR2)).setBackgroundResource(R.drawable.pieza1_r);
							break;
						case 3:
							((ImageView) findViewById(R.id.imageR3)).setBackgroundResource(R.drawable.pieza1_r);
							break;
					}
				}
			}; 
	    	break;
	    default:
	    	break;
		}
	}
}
