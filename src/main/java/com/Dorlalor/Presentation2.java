/*
 * Start screen that, when the start button is pressed, makes sure a stored machine configuration
 * exists and then opens Machine2. On first use, when the preferences file holds no non-empty ID,
 * it asks a question. Accepting stores random rotors, plugs and keys; declining stores rotors 1, 2
 * and 3, no plugs and keys A; both use reflector B. Later starts skip the question and open
 * Machine2 at once.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import simulator.Enigma;

public class Presentation2 extends Activity
{
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                      Constants						 			 *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	public		 static final String CONF_NAME 		= "EnigmaNDS.min";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	    		   			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	        
	    // Together with FLAG_FULLSCREEN above, this hides the status bar; the title bar is removed
	    // next, which must happen before setContentView.
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    	        
	    // no title displayed
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	                
	    setContentView(R.layout.main2);
	    
	    final Button button = (Button) findViewById(R.id.bstart);
	    
	    button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {        
            	initializeValues();
            }
        });
	}
	
	
	 /*
	  * ------------------------------------------------------------------   
	  *  												 Initialize Values 
	  * ------------------------------------------------------------------ 
	  */ 
	 private void  initializeValues() 
	 {
		SharedPreferences settings = 
			 						this.getSharedPreferences(CONF_NAME, 0); 
			      
		String identific = settings.getString("ID", null);
		
		if (identific == null || identific.length() == 0)
		{
			final SharedPreferences.Editor editor = 
				settings.edit();  
			
			// ID is only staged in the editor here and is saved only when one of the two answers
			// calls commit.
			editor.putString("ID", CONF_NAME);
			
			new Message(this, getResources().getText(R.string.questionInit)) {
				@Override
				public void acceptQuestion() {
					int[] rtrInit = Enigma.getRandomRotors();
					
					// Get random rotors
					editor.putInt("rotor1", rtrInit[0]);
					editor.putInt("rotor2", rtrInit[1]);
					editor.putInt("rotor3", rtrInit[2]);
					// Get default reflector
					editor.putString("reflector", "B");
					// Get random steckers
					int[] stckInit = Enigma.getRandomSteckers();
					// stckInit[i] is the alphabet index of the letter plugged to letter i, stored
					// under the key "Stecker" plus the letter, with the partner letter as its
					// string value.
					for (int i = 0; i < Enigma.getAlphabetSize(); i++) {
				    	editor.putString(
				        		"Stecker" + Character.toString(Enigma.getAlphabetSymbol(i)), 
				        		Character.toString(Enigma.getAlphabetSymbol(stckInit[i])));
					}
					
					// Get random keys
					editor.putString("key1", Character.toString(Enigma.getRandomKey()));
					editor.putString("key2", Character.toString(Enigma.getRandomKey()));
					editor.putString("key3", Character.toString(Enigma.getRandomKey()));
					
					editor.commit();
					
					// finish only marks this activity to close; the code after it still runs, so
					// Machine2 is started.
					finish(); 
					
					startActivity(new Intent(Presentation2.this,
		        				 Machine2.class));
				}
				
				@Override
				public void cancelQuestion() {
					// Get default rotors
					editor.putInt("rotor1", 1);
					editor.putInt("rotor2", 2);
					editor.putInt("rotor3", 3);
					// Get default reflector
					editor.putString("reflector", "B");
					// Get default steckers
					for (int i = 0; i < Enigma.getAlphabetSize(); i++) {
						// Each letter maps to itself, meaning no plug is fitted.
						char symbol = Enigma.getAlphabetSymbol(i);
						editor.putString("Stecker" + Character.toString(symbol), Character.toString(symbol));
					}
					// Get default keys
					editor.putString("key1", "A");
					editor.putString("key2", "A");
					editor.putString("key3", "A");
					editor.commit();
					
					finish(); 
					
					startActivity(new Intent(Presentation2.this,
		        				 Machine2.class));
				}
			};
		}
		else
		{
			finish(); 
			
			startActivity(new Intent(Presentation2.this,
        				 Machine2.class));
		}
	 }
}
