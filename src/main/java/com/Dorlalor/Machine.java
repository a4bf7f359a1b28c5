package com.Dorlalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import simulator.Enigma;
import simulator.Enigma.TYPE_REFLECTOR;
import simulator.Enigma.TYPE_ROTOR;

import sprites.BackConf;
import sprites.Key;
import sprites.KeyboardConf;
import sprites.Light;

/**
 * Touch-driven machine screen. It restores rotors, reflector, plugboard and key letters from
 * preferences, and maps screen coordinates to keys.
 */
public class Machine extends Activity {
	//Declaración de Constantes
	public static final String PREFS_NAME = "EnigmaNDS.min";
	/**
	 * Code of 'A'. Adding 0..25 gives the letters A..Z.
	 */
	private static final int RANGOINFMAY = 0x41;
	/**
	 * Sentinel returned by isPressLetter when a touch hits no keyboard key.
	 */
	private static final char CHAREMPTY = '#';
	private static final int CONF_REQST_CODE = 0;
	private static final int LEFT=0;
	private static final int TOP=1;
	/**
	 * Columns of the coordinate tables: 0/1 are left/top, 2/3 the outline origin, 4 the letter
	 * code.
	 */
	private static final int LETTER=4;
	private static final int INITLEFT = 2;
	private static final int INITTOP = 3;
	//Cordenadas de las 3 llaves del panel de lámparas
	private static int [][] POS_KEYS = {
								{65,  165, 65,  165}, //left-top de la 1ª llave + outline left-top de la 1ª llave
								{122, 165, 122, 165}, //left-top de la 2ª llave + outline left-top de la 2ª llave 
								{178, 165, 178, 165}}; //left-top de la 3ª llave + outline left-top de la 3ª llave
	//Cordenadas de las 26 teclas del tecladdo
	//left-top de la 1ª tecla + outline left-top de la 1ª tecla con red
	private static int [][] KEYBOARD = {
								{  37, 388,   37, 388, 0x51},	// q
								{  69, 388,   69, 388, 0x57},	// w
								{ 101, 388,  101, 388, 0x45},	// e
								{ 131, 388,  131, 388, 0x52},	// r
								{ 158, 388,  158, 388, 0x54},	// t
								{ 184, 388,  184, 388, 0x5a},	// z
								{ 214, 388,  214, 388, 0x55},	// u
								{ 242, 388,  242, 388, 0x49},	// i
								{ 269, 388,  269, 388, 0x4f},	// o
								{  51, 408,   51, 408, 0x41},	// a
								{  82, 408,   82, 408, 0x53},	// s
								{ 115, 408,  115, 408, 0x44},	// d
								{ 145, 408,  145, 408, 0x46},	// f
								{ 174, 408,  174, 408, 0x47},	// g
								{ 202, 408,  202, 408, 0x48},	// h
								{ 228, 408,  228, 408, 0x4a},	// j
								{ 257, 408,  257, 408, 0x4b},	// k
								{  35, 428,   35, 428, 0x50},	// p
								{  66, 428,   66, 428, 0x59},	// y
								{  98, 428,   98, 428, 0x58},	// x
								{ 131, 428,  131, 428, 0x43},	// c
								{ 159, 428,  159, 428, 0x56},	// v
								{ 189, 428,  189, 428, 0x42},	// b
								{ 216, 428,  216, 428, 0x4e},	// n
								{ 243, 428,  243, 428, 0x4d},	// m
								{ 269, 428,  269, 428, 0x4c}};	// l
	//Coordenadas de los display de letras
	private static int [][] DISPLAY = {
								{  52,  274,  52,  274, 0x41},// 0 - a
								{ 186,  296, 186,  296, 0x42},// 1 - b
								{ 130,  296, 130,  296, 0x43},// 2 - c
								{ 114,  274, 114,  274, 0x44},// 3 - d
								{ 100,  250, 100,  250, 0x45},// 4 - e
								{ 142,  274, 142,  274, 0x46},// 5 - f
								{ 172,  274, 172,  274, 0x47},// 6 - g
								{ 198,  274, 198,  274, 0x48},// 7 - h
								{ 240,  250, 240,  250, 0x49},// 8 - i
								{ 226,  274, 226,  274, 0x4a},// 9 - j
								{ 256,  274, 256,  274, 0x4b},// 10 - k
								{ 268,  296, 268,  296, 0x4c},// 11 - l
								{ 240,  296, 240,  296, 0x4d},// 12 - m
								{ 213,  296, 213,  296, 0x4e},// 13 - n
								{ 268,  250, 268,  250, 0x4f},// 14 - o
								{  35,  296,  35,  296, 0x50},// 15 - p
								{  35,  250,  35,  250, 0x51},// 16 - q
								{ 130,  250, 130,  250, 0x52},// 17 - r
								{  82,  274,  82,  274, 0x53},// 18 - s
								{ 158,  250, 158,  250, 0x54},// 19 - t
								{ 213,  250, 213,  250, 0x55},// 20 - u
								{ 158,  296, 158,  296, 0x56},// 21 - v
								{  68,  250,  68,  250, 0x57},// 22 - w
								{ 100,  296, 100,  296, 0x58},// 23 - x
								{  68,  296,  68,  296, 0x59},// 24 - y
								{ 186,  250, 186,  250, 0x5A}};// 25 - z
	//Cordenadas del botón de configuración
	private static int [][] CONFIGURATION = {{240, 185, 240, 185},  //left-top + outline left-top del configuración
			                    {280, 225, 280, 225}}; //right-bottom + outline right-bottom del configuración
	//Cordenadas del botón de la placa de enchufes
	private static int [][] BACKCONF = {{140, 432, 140, 432}};
	//Cordenadas de la placa de enchufes
	private static int [][] BOARDCONF = {{  0, 275, 0, 275}};
	private static int [][] PROPS_FONT = {{15, 14, 15, 14}, //left, top datos fuente outline
			                              {30, 30, 30, 30}}; //ancho, alto datos fuente outline
	//Definición de Variables
	private Enigma enigma = null;
	private Key key1 = null;
	private Key key2 = null;
	private Key key3 = null;
	private Light light = null;
	private BackConf backConf = null;
	private KeyboardConf keyboardConf = null;
	private boolean dragKeyboard = false;
	private boolean waitResult = false;
	private MachineView view = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        enigma = Enigma.getInstancia();
        dragKeyboard = false;
        
        //Realizar la configuración del enigma indicada por el usuario
        //En caso contrario, quedarse con la anterior configuración
        SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
        TYPE_ROTOR [] rotores = new TYPE_ROTOR[3];
        // Defaults give rotors 1, 2 and 3 in order when nothing has been saved.
        int [] tr = {settings.getInt("rotor1", 1), settings.getInt("rotor2", 2), settings.getInt("rotor3", 3)};
        for (int i=0; i<3; i++) {
        	switch(tr[i]) {
        	case 1: rotores[i] = TYPE_ROTOR.RT_I; break;
        	case 2: rotores[i] = TYPE_ROTOR.RT_II; break;
        	case 3: rotores[i] = TYPE_ROTOR.RT_III; break;
        	case 4: rotores[i] = TYPE_ROTOR.RT_IV; break;
        	case 5: rotores[i] = TYPE_ROTOR.RT_V; break;
        	// Any stored value outside 1..5 leaves that slot null before it is passed to
        	// setRotores.
        	default:;
        	}
        }
        // Only 'A' and 'C' are recognised below; any other first character selects reflector B.
        char r = settings.getString("reflector", "B").charAt(0);
        
        enigma.setRotores(rotores[0], rotores[1], rotores[2]);
        enigma.setReflector((r == 'A') ? TYPE_REFLECTOR.UKW_A : 
        	((r == 'C') ? TYPE_REFLECTOR.UKW_C : TYPE_REFLECTOR.UKW_B));
        for(int i=0; i < 26; i++) {
        	char c = (char)(i+RANGOINFMAY);
        	// Each plugboard entry is stored under "Stecker" plus its letter and defaults to itself,
        	// meaning no swap.
        	enigma.setSteckers(c, settings.getString("Stecker" + Character.toString(c), Character.toString(c)).charAt(0));
        }
        enigma.setKey(settings.getString("key1","A").charAt(0), settings.getString("key2","A").charAt(0), settings.getString("key3","A").charAt(0));
        
        view = new MachineView(this);
        setContentView(view);
    }
    
    private void refresh() {
    	view.invalidate();
    }
    
    
    public class MachineView extends View {
    	private Bitmap img = null;
    	
    	public MachineView(Context context) {
    		super(context);
    		img = BitmapFactory.decodeResource(getResources(), R.drawable.machine);
    		key1 = new Key(this, POS_KEYS[0][LEFT], POS_KEYS[0][TOP]);
    		key2 = new Key(this, POS_KEYS[1][LEFT], POS_KEYS[1][TOP]);
    		key3 = new Key(this, POS_KEYS[2][LEFT], POS_KEYS[2][TOP]);
    		key1.set(enigma.getKey(1));
    		key2.set(enigma.getKey(2));
    		key3.set(enigma.getKey(3));
    		backConf = new BackConf(this, BACKCONF[0][LEFT], BACKCONF[0][TOP]);
    		keyboardConf = new KeyboardConf(this, BOARDCONF[0][LEFT], BOARDCONF[0][TOP]);
    		light = new Light(this);
    	}
    	
    	@Override
    	protected void onDraw(Canvas canvas) {
    		canvas.drawColor(Color.BLACK);
    		canvas.drawBitmap(img, 0, 0, null);
    		key1.onDraw(canvas);
    		key2.onDraw(canvas);
    		key3.onDraw(canvas);
    		backConf.onDraw(canvas);
    		keyboardConf.onDraw(canvas);
    		light.onDraw(canvas);
    	}
	}
    
    //Llamada desde la pantalla de configuración
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	waitResult = false;
    	switch(requestCode) {
    	case CONF_REQST_CODE:{
    		//Realizar la configuración del enigma indicada por el usuario
            //En caso contrario, quedarse con la anterior configuración
            SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
            // Only the key letters are reloaded on return; rotors, reflector and plugboard keep
            // their earlier state.
            enigma.setKey(settings.getString("key1","A").charAt(0), settings.getString("key2","A").charAt(0), settings.getString("key3","A").charAt(0));
                    	
			key1.set(enigma.getKey(1));
			key2.set(enigma.getKey(2));
			key3.set(enigma.getKey(3));
    		
    		
    		refresh();
    		break;
    	}
    	}
    }

	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		// A touch that starts on the keyboard toggle is remembered, so a release elsewhere still
		// opens the soft keyboard.
		case MotionEvent.ACTION_DOWN: {
			if (keyboardConf.isPress(event.getX(), event.getY()))
				dragKeyboard = true;
			break;
		}
		// Targets are tested in priority order on release, and only the first hit acts. Letter
		// keys are checked last.
		case MotionEvent.ACTION_UP:
			//Variable para almacenar temporalmente la letra pulsada
			//dependiendo de la coordenada en que se ha pulsado la pantalla
			//se puede elejir entre varias opciones
			if (key1.isPress(event.getX(), event.getY())) {
				enigma.incrementKey(1);
				key1.set(enigma.getKey(1));
				hideVirtualKeyboard();
				refresh();
			}
			else if (key2.isPress(event.getX(), event.getY())) {
				enigma.incrementKey(2);
				key2.set(enigma.getKey(2));
				hideVirtualKeyboard();
				refresh();
			}
			else if (key3.isPress(event.getX(), event.getY())) {
				enigma.incrementKey(3);
				key3.set(enigma.getKey(3));
				hideVirtualKeyboard();
				refresh();
			}
			else if (isPressConf(event.getX(), event.getY())) {
				hideVirtualKeyboard();
				Intent i = new Intent(Machine.this, Configuration.class);
				waitResult = true;
	    		startActivityForResult(i, CONF_REQST_CODE);
			}
			else if (backConf.isPress(event.getX(), event.getY())) {
	    		Intent i = new Intent(Machine.this, Steckerbrett.class);
	    		waitResult = true;
	    		startActivityForResult(i, CONF_REQST_CODE);
			}
			else if (keyboardConf.isPress(event.getX(), event.getY()))
				showVirtualKeyboard();
			else {
				char aLetter = isPressLetter(event.getX(), event.getY());
				if (aLetter != CHAREMPTY) {
					goCifrar(aLetter);
				}
				else if (dragKeyboard)
					showVirtualKeyboard();
			}
			// The drag flag is cleared after every release so it cannot carry over to the next
			// gesture.
			dragKeyboard = false;
			break;
	    }
	    return true;
	}

	private boolean isPressConf(float x, float y) {
		// The rectangle runs between rows 0 and 1, with the vertical bounds shifted down 28
		// pixels. Example: y must fall strictly between 213 and 253.
		return (CONFIGURATION[0][LEFT] < x  && x < CONFIGURATION[1][LEFT] &&
				CONFIGURATION[0][TOP]+28 < y && y < CONFIGURATION[1][TOP]+28);
	}
	
	private char isPressLetter(float x, float y) {
		//Variable para recorrer el array
		int i=0;

		while (i < KEYBOARD.length) {
			// Each key is a 15x15 box whose bounds are exclusive. Example: q is hit when x is in
			// (37,52) and y is in (388,403).
			if ((KEYBOARD[i][LEFT] < x && x < KEYBOARD[i][LEFT]+15) &&
    			(KEYBOARD[i][TOP] < y && y < KEYBOARD[i][TOP]+15))
    			return (char)KEYBOARD[i][LETTER];
			i++;
		}
		return CHAREMPTY;
	}
	
	private void goCifrar(char letter) {
		int lit = enigma.cifrar(letter) - RANGOINFMAY;
		light.setPosition(DISPLAY[lit][LEFT], DISPLAY[lit][TOP]);
		light.on(true);
		key1.set(enigma.getKey(1));
		key2.set(enigma.getKey(2));
		key3.set(enigma.getKey(3));
		refresh();
	}
	
	private void showVirtualKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) 
	    		getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	private void hideVirtualKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) 
    		getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
   
    //Para gestionar el teclado hardware
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Back finishes the screen, but the event is still passed to super below.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    		finish();
        // Letters are enciphered on key release, so each physical press encrypts exactly once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
        	switch (event.getKeyCode()) {
        	case (KeyEvent.KEYCODE_A): goCifrar('A'); break;
        	case (KeyEvent.KEYCODE_B): goCifrar('B'); break;
        	case (KeyEvent.KEYCODE_C): goCifrar('C'); break;
        	case (KeyEvent.KEYCODE_D): goCifrar('D'); break;
        	case (KeyEvent.KEYCODE_E): goCifrar('E'); break;
        	case (KeyEvent.KEYCODE_F): goCifrar('F'); break;
        	case (KeyEvent.KEYCODE_G): goCifrar('G'); break;
        	case (KeyEvent.KEYCODE_H): goCifrar('H'); break;
        	case (KeyEvent.KEYCODE_I): goCifrar('I'); break;
        	case (KeyEvent.KEYCODE_J): goCifrar('J'); break;
        	case (KeyEvent.KEYCODE_K): goCifrar('K'); break;
        	case (KeyEvent.KEYCODE_L): goCifrar('L'); break;
        	case (KeyEvent.KEYCODE_M): goCifrar('M'); break;
        	case (KeyEvent.KEYCODE_N): goCifrar('N'); break;
        	case (KeyEvent.KEYCODE_O): goCifrar('O'); break;
        	case (KeyEvent.KEYCODE_P): goCifrar('P'); break;
        	case (KeyEvent.KEYCODE_Q): goCifrar('Q'); break;
        	case (KeyEvent.KEYCODE_R): goCifrar('R'); break;
        	case (KeyEvent.KEYCODE_S): goCifrar('S'); break;
        	case (KeyEvent.KEYCODE_T): goCifrar('T'); break;
        	case (KeyEvent.KEYCODE_U): goCifrar('U'); break;
        	case (KeyEvent.KEYCODE_V): goCifrar('V'); break;
        	case (KeyEvent.KEYCODE_W): goCifrar('W'); break;
        	case (KeyEvent.KEYCODE_X): goCifrar('X'); break;
        	case (KeyEvent.KEYCODE_Y): goCifrar('Y'); break;
        	case (KeyEvent.KEYCODE_Z): goCifrar('Z'); break;
        	case (KeyEvent.KEYCODE_ENTER): {
        		hideVirtualKeyboard();
        		break;
        	}
        	case (KeyEvent.KEYCODE_DEL): {
        		hideVirtualKeyboard();
        		waitResult = true;
        		startActivityForResult(new Intent(this, Steckerbrett.class), CONF_REQST_CODE);
        		break;
        	}
        	case (KeyEvent.KEYCODE_MENU): {
        		finish();
        		break;
        	}
        	case (KeyEvent.KEYCODE_SPACE): {
        		hideVirtualKeyboard();
        		waitResult = true;
		   		startActivityForResult(new Intent(this, Configuration.class), CONF_REQST_CODE);
        		break;
        	}
        	default: ;
        	}
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		// The screen finishes whenever it stops, so leaving it never keeps the activity in the
		// back stack. It stays while Configuration or Steckerbrett is open, to take their result,
		// and while it is recreated for a turn of the screen.
		if (!waitResult && !isChangingConfigurations())
			finish();
	}
    
}
