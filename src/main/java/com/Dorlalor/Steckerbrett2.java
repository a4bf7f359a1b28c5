/*
 * Shows the plugboard screen: one button per letter, plus an OK button and a reset button, all
 * working on the shared Enigma instance. onCreate marks the letters that already have a stecker,
 * and onClick sends each press down one of three paths. OK asks whether to save: accepting writes
 * the rotors, reflector, stecker partners and key positions to preferences, and both answers
 * reopen Machine2 with "configured" set. Reset first goes through a SteckerPopUp and then a
 * confirmation before it clears the steckers. A letter button opens a KeyPopUp, and the chosen
 * partner is plugged to that letter.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import simulator.Enigma;

/**
 * Clase que hereda la pantalla del 'StecherBrett'
 */
public class Steckerbrett2 extends Activity implements View.OnClickListener {
	/**
	 * The position in this array is the letter index, A=0 to Z=25, the same index that chDst,
	 * hasStecker and KeyPopUp's "which" use. So ids[i] is always the button of letter i.
	 */
	private static int[] ids = {R.id.ButtonA_S, R.id.ButtonB_S, R.id.ButtonC_S, R.id.ButtonD_S, R.id.ButtonE_S, R.id.ButtonF_S, R.id.ButtonG_S, R.id.ButtonH_S, R.id.ButtonI_S, R.id.ButtonJ_S, R.id.ButtonK_S, R.id.ButtonL_S, R.id.ButtonM_S, R.id.ButtonN_S, R.id.ButtonO_S, R.id.ButtonP_S, R.id.ButtonQ_S, R.id.ButtonR_S, R.id.ButtonS_S, R.id.ButtonT_S, R.id.ButtonU_S, R.id.ButtonV_S, R.id.ButtonW_S, R.id.ButtonX_S, R.id.ButtonY_S, R.id.ButtonZ_S};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.steckerbrett);
		
		//Botones 'correcto' y 'reset'
		((ImageButton)findViewById(R.id.ButtonKC)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.ButtonKR)).setOnClickListener(this);
		//Botones del teclado
		for(int i = 0; i < Enigma.getSteckerSize(); i++){
			ImageButton st_img = (ImageButton)findViewById(ids[i]);
			// Letters that are already plugged get the capped image, so the screen matches the
			// stecker state held in the Enigma singleton.
			if(Enigma.getInstancia().hasStecker(i))st_img.setBackgroundResource(R.drawable.stecker_cap);
			st_img.setOnClickListener(this);
		}
	}

	/**
	 * Durante la creacion de cada boton, se le asigna un 'OnClickListener' para que 
	 * reaccione en cada una de las pulsaciones. Metodo que modela esta reaccion.
	 * @param v Elemento pulsado
	 * 
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ButtonKC://Cuando se pulsa (OK)
			// Message runs acceptQuestion or cancelQuestion depending on the answer. Only
			// acceptQuestion saves, but both go back to Machine2 and close this screen.
			new Message(this, getResources().getText(R.string.questionSave)){			
				@Override
				public void acceptQuestion(){
					SharedPreferences settings = Steckerbrett2.this.getSharedPreferences(Machine2.PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					
					Enigma enigma = Enigma.getInstancia();
					//Configuracion de los 3 rotores que se usan
					editor.putInt("rotor1", enigma.getRotor(1));
					editor.putInt("rotor2", enigma.getRotor(2));
					editor.putInt("rotor3", enigma.getRotor(3));
					// The reflector is stored as a letter built from its enum ordinal: ordinal 0
					// gives "A", ordinal 2 gives "C".
					editor.putString("reflector", Character.toString((char)('A' + enigma.getReflector().ordinal())));
					//Letras del 'StecherBrett'
					for(int i = 0; i < Enigma.getAlphabetSize(); i++){
						char letter = Enigma.getAlphabetSymbol(i);
						char id = enigma.getSteckers(letter);
						// Writes one entry per alphabet symbol, keyed by the letter. For example,
						// key "SteckerA" holds whatever getSteckers('A') returns.
						editor.putString("Stecker" + Character.toString(letter), Character.toString(id));
					}
					//las teclas que estaban asignadas en el juego
					editor.putString("key1", Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(1))));
					editor.putString("key2", Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(2))));
					editor.putString("key3", Character.toString(Enigma.getAlphabetSymbol(enigma.getKeyId(3))));

					// commit writes synchronously, so the saved values are stored before the new
					// activity is started below.
					editor.commit();
					
					Bundle params = new Bundle();
					params.putBoolean("configured", true);
					Steckerbrett2.this.startActivity(new Intent(Steckerbrett2.this, Machine2.class).putExtras(params));
					// Finishing removes this screen from the back stack, so going back from
					// Machine2 does not return here.
					Steckerbrett2.this.finish();
				}

				@Override
				public void cancelQuestion() {
					Bundle params = new Bundle();
					params.putBoolean("configured", true);
					Steckerbrett2.this.startActivity(new Intent(Steckerbrett2.this, Machine2.class).putExtras(params));
					Steckerbrett2.this.finish();
					return;
				}
			};
			break;
		case R.id.ButtonKR://Cuando se pulsa (Reset)
			// SteckerPopUp calls processReset, which then asks for a second confirmation before
			// anything is cleared.
			new SteckerPopUp(this){	
				@Override
				public void processReset() {
					new Message(Steckerbrett2.this, Steckerbrett2.this.getResources().getText(R.string.questionReset)){
						@Override
						public void acceptQuestion() {
							for(int i = 0; i < Enigma.getSteckerSize(); i++) {
								// This must run before initSteckers, because afterwards hasStecker
								// would report no steckers and the plugged buttons would keep
								// their capped, disabled look.
								if(Enigma.getInstancia().hasStecker(i)){
									ImageButton st_img = (ImageButton)Steckerbrett2.this.findViewById(ids[i]);
									
									st_img.setBackgroundResource(R.drawable.stecker);
									st_img.setEnabled(true);
								}
							}
							
							//Inicializar la memoria con caracteres vacios
							Enigma.getInstancia().initSteckers();							
						}

						@Override
						public void cancelQuestion() {
							return;							
						}
					};
				}		
			};
			break;
		default:
			
			// Declared final so the anonymous KeyPopUp below can capture it. It is assigned
			// exactly once in the switch.
			final int chDst;
			
			//Se identifica la letra pulsada
			switch(v.getId()){
			// The _S and _L ids of a letter map to the same index. Any other id returns without
			// opening a popup.
			case R.id.ButtonA_S: case R.id.ButtonA_L: chDst = 0; break;
			case R.id.ButtonB_S: case R.id.ButtonB_L: chDst = 1; break;
			case R.id.ButtonC_S: case R.id.ButtonC_L: chDst = 2; break;
			case R.id.ButtonD_S: case R.id.ButtonD_L: chDst = 3; break;
			case R.id.ButtonE_S: case R.id.ButtonE_L: chDst = 4; break;
			case R.id.ButtonF_S: case R.id.ButtonF_L: chDst = 5; break;
			case R.id.ButtonG_S: case R.id.ButtonG_L: chDst = 6; break;
			case R.id.ButtonH_S: case R.id.ButtonH_L: chDst = 7; break;
			case R.id.ButtonI_S: case R.id.ButtonI_L: chDst = 8; break;
			case R.id.ButtonJ_S: case R.id.ButtonJ_L: chDst = 9; break;
			case R.id.ButtonK_S: case R.id.ButtonK_L: chDst = 10; break;
			case R.id.ButtonL_S: case R.id.ButtonL_L: chDst = 11; break;
			case R.id.ButtonM_S: case R.id.ButtonM_L: chDst = 12; break;
			case R.id.ButtonN_S: case R.id.ButtonN_L: chDst = 13; break;
			case R.id.ButtonO_S: case R.id.ButtonO_L: chDst = 14; break;
			case R.id.ButtonP_S: case R.id.ButtonP_L: chDst = 15; break;
			case R.id.ButtonQ_S: case R.id.ButtonQ_L: chDst = 16; break;
			case R.id.ButtonR_S: case R.id.ButtonR_L: chDst = 17; break;
			case R.id.ButtonS_S: case R.id.ButtonS_L: chDst = 18; break;
			case R.id.ButtonT_S: case R.id.ButtonT_L: chDst = 19; break;
			case R.id.ButtonU_S: case R.id.ButtonU_L: chDst = 20; break;
			case R.id.ButtonV_S: case R.id.ButtonV_L: chDst = 21; break;
			case R.id.ButtonW_S: case R.id.ButtonW_L: chDst = 22; break;
			case R.id.ButtonX_S: case R.id.ButtonX_L: chDst = 23; break;
			case R.id.ButtonY_S: case R.id.ButtonY_L: chDst = 24; break;
			case R.id.ButtonZ_S: case R.id.ButtonZ_L: chDst = 25; break;
			default: return;
			}
			
			//Letra pulsada y su recuadro
			final char symbol = Enigma.getAlphabetSymbol(chDst);
			final ImageButton st_img = (ImageButton)findViewById(ids[chDst]);
			//Procesar lista popUp
			new KeyPopUp(this) {
				@Override
				public void processSelectedItem(int which) {
					// If the chosen partner already has a stecker, the pairing is only allowed
					// when the partner is the pressed letter itself. For example, pressing C and
					// choosing C goes ahead, while pressing C and choosing an already plugged F
					// shows errorStecker.
					if(Enigma.getInstancia().hasStecker(which)){
						if(symbol != Enigma.getAlphabetSymbol(which)){ //Sustitucion incorrecta
							Message.showAlert(Steckerbrett2.this, Steckerbrett2.this.getResources().getText(R.string.errorStecker));
							return;							
						}						
					}

					//Set the stecker
					Enigma.getInstancia().setSteckers(symbol, Enigma.getAlphabetSymbol(which));
					//Cambiar imagen recuadro seleccionado
					st_img.setBackgroundResource(R.drawable.stecker_cap);
					// Disabling the button keeps a plugged letter from being chosen again. Only
					// the reset path re-enables it.
					st_img.setEnabled(false);
					//Cambiar imagen recuadro asignado
					ImageButton dst_img = (ImageButton)Steckerbrett2.this.findViewById(ids[which]);
					// The partner's button is found through the same ids index, so both letters of
					// the pair end up capped and disabled.
					dst_img.setBackgroundResource(R.drawable.stecker_cap);
					dst_img.setEnabled(false);
				}				
			};			
		}		
	}
}
