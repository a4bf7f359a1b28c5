/*
 * Runs the Enigma on screen: each letter button enciphers its label through the shared Enigma,
 * appends the result to a scrolling text and shows the three key positions read back afterwards.
 * On start it either loads the whole machine from saved preferences or, when the Intent carries
 * configured=true, keeps the singleton's current settings and only displays them. The configure
 * button switches to Configuration2, and the share button sends and copies the text.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import simulator.Enigma;

public class Machine2 extends Activity implements View.OnClickListener {
	//Declaración de Constantes
	private static int [] ids = {
			R.id.ButtonQ, R.id.ButtonW, R.id.ButtonE, R.id.ButtonR, R.id.ButtonT, R.id.ButtonZ,
			R.id.ButtonU, R.id.ButtonI, R.id.ButtonO, R.id.ButtonA, R.id.ButtonS, R.id.ButtonD,
			R.id.ButtonF, R.id.ButtonG, R.id.ButtonH, R.id.ButtonJ, R.id.ButtonK, R.id.ButtonP,
			R.id.ButtonY, R.id.ButtonX, R.id.ButtonC, R.id.ButtonV, R.id.ButtonB, R.id.ButtonN,
			R.id.ButtonM, R.id.ButtonL
	};
	/**
	 * Same preferences file name as Machine, so both screens read the same saved settings.
	 */
	public static final String PREFS_NAME = "EnigmaNDS.min";
	//Definición de Variables
	private Enigma enigma;
	private TextView tcypher;
	private Button bk1, bk2, bk3;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		//Eliminar barra título y poner a pantalla completa
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.machine2);
	    
	    enigma = Enigma.getInstancia();
	    
	    bk1=(Button) findViewById(R.id.ButtonK1);
	    bk2=(Button) findViewById(R.id.ButtonK2);
	    bk3=(Button) findViewById(R.id.ButtonK3);	    
	    
	    SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
	    // Without the extra, a fresh launch restores the saved setup, and the key labels come
	    // straight from preferences, matching what initEnigma just set.
	    if (!this.getIntent().getBooleanExtra("configured", false)) {
	    	initEnigma(settings);
	    	bk1.setText(settings.getString("key1","A"));
	    	bk2.setText(settings.getString("key2","A"));
	    	bk3.setText(settings.getString("key3","A"));
	    }
	    else {
		    bk1.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(1))));
		    bk2.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(2))));
		    bk3.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(3))));
	    }
	    
	    Button bkc=(Button) findViewById(R.id.ButtonKC);
	    bkc.setOnClickListener(this);
	    ImageButton bshared=(ImageButton) findViewById(R.id.shared);
	    bshared.setOnClickListener(this);
	    tcypher = (TextView)findViewById(R.id.text_cypher);
	    tcypher.setMovementMethod(new ScrollingMovementMethod());
	    int i=0;
	    while (i < ids.length) {
		    Button b = (Button)findViewById(ids[i]);
		    b.setOnClickListener(this);
		    i++;
	    }
	    tcypher.bringToFront();
	}
	
	/**
	 * Defaults when nothing is saved: rotors 1, 2, 3, reflector B, every letter plugged to itself,
	 * and all keys at A. Only the first character of each stored string is used.
	 */
	private void initEnigma(SharedPreferences settings) {
        enigma.setRotores(settings.getInt("rotor1", 1),
        		settings.getInt("rotor2", 2), settings.getInt("rotor3", 3));
        enigma.setReflector(settings.getString("reflector", "B").charAt(0));
        for(int i=0; i < Enigma.getAlphabetSize(); i++) {
        	char c = Enigma.getAlphabetSymbol(i);
        	enigma.setSteckers(c,
        			settings.getString("Stecker"+Character.toString(c), Character.toString(c)).charAt(0));
        }
        enigma.setKey(settings.getString("key1","A").charAt(0),
        		settings.getString("key2","A").charAt(0),
        		settings.getString("key3","A").charAt(0));
	}
	
	private void goCifrar(char letter) {
		char aLetter = enigma.cifrar(letter);
	    // Positions are read after cifrar so the labels follow any change it makes to them.
	    bk1.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(1))));
	    bk2.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(2))));
	    bk3.setText(Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(3))));
	    tcypher.append(Character.toString(aLetter));
	}

	public void onClick(View v) {
	    	switch(v.getId()) {
	    	case R.id.ButtonKC:
	    		startActivity(new Intent(Machine2.this, Configuration2.class));
	    		finish();
	    		break;
	    	case R.id.shared:
	    		Message.showAlert(Machine2.this, getResources().getText(R.string.copy_cipher));
	    		Intent i = new Intent(Intent.ACTION_SEND);
	    		i.setType("text/plain");
	    		
	    		// The share chooser and the clipboard copy both take the full enciphered text so
	    		// far, and the alert is shown before either.
	    		i.putExtra(Intent.EXTRA_TEXT, tcypher.getText());
	    		startActivity(Intent.createChooser(i, getResources().getText(R.string.share_subject)));
	    		
	    		ClipboardManager clipboard = 
	    				(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	    		clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.share_subject), tcypher.getText()));
		        break;
	    	case R.id.ButtonK1:
	    	case R.id.ButtonK2:
	    	case R.id.ButtonK3:
	    		break;
	    	default:
		    	// Every other id is taken as a letter button, and the first character of its label
		    	// is what gets enciphered.
		    	goCifrar(((Button)findViewById(v.getId())).getText().charAt(0));
		    	break;
	    	}
	}
}
