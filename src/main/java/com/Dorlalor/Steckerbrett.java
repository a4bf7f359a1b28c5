/*
 * Plugboard editor that draws a board image with one plug sprite per letter and lets the user pair
 * letters by tapping two plugs in turn. Pairs start from the Enigma singleton and are held in each
 * sprite's partner index while editing. When the user touches the exit area and answers the
 * question, the pairs are written back to Enigma. Accepting also saves them to preferences, while
 * declining does not. Socket coordinates are scaled by screen density in onCreate before the view
 * is built, because the view places sprites from them.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import simulator.Enigma;

import sprites.Stecker;

public class Steckerbrett extends Activity {
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                       Constantes (static) 		 			     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 private static final int RANGOINFMAY = 65;
	
	 /**
	  * One row per letter A..Z: current left and top, unscaled left and top, and the letter's
	  * character code (65 is 'A'), indexed by LEFT, TOP, INITLEFT, INITTOP and STECKER.
	  */
	 private static final int[][] STECKERS = new int[][]
	 {
		 {32, 260, 32, 260,  65},
		 {58, 260, 58, 260,  66},
		 {84, 260, 84, 260,  67}, 
		 {110, 260, 110, 260,  68},
		 
		 {136, 260, 136, 260,  69},
		 {166, 260, 166, 260,  70},
		 {192, 260, 192, 260,  71}, 
		 {218, 260, 218, 260,  72},
		 
		 {244, 260, 244, 260,  73},
		 {270, 260, 270, 260,  74},
		 {40, 324, 40, 324,  75},
		 {68, 324, 68, 324,  76}, 
		 
		 {96, 324, 96, 324,  77},
		 {124, 324, 124, 324, 78},
		 {175, 324, 175, 324, 79},
		 {203, 324, 203, 324, 80}, 
		 
		 {231, 324, 231, 324, 81},
		 {259, 324, 259, 324, 82},
		 {32, 393, 32, 393,  83}, 
	   	 {58, 393, 58, 393,  84}, 
		 
		 {84, 393, 84, 393,  85},
		 {110, 393, 110, 393, 86},
		 {192, 393, 192, 393, 87}, 
		 {218, 393, 218, 393, 88}, 
		 
		 {244, 393, 244, 393, 89},
		 {270, 393, 270, 393, 90}
	 };

	private static final int LEFT = 0;
	private static final int TOP = 1;
	private static final int INITLEFT = 2;
	private static final int INITTOP = 3;
	private static final int STECKER = 4;
	
	 private static final char STKEMPTY = '#';
	 
	 /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	  *                          Atributos			                     *
	  * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 private SteckerbrettView view = null;
	 
	 /**
	  * Two corners of the exit area, top-left then bottom-right, in the same column layout as
	  * STECKERS; isPressExit reads only the scaled columns.
	  */
	 private final int[][] POS_EXIT = new int[][] {
			 {15, 37, 15, 37}, {277, 210, 277, 210}
	 };
	 private Enigma enigma = null;
	 
	 private Stecker[] steckers = null;
	 
	 private char selected = STKEMPTY;
	 
	 /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	  *                         Methodes(Private)                          *
	  * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	 private void scalePositions(final float f)
	 {
		 for (int st = 0; st < STECKERS.length; st++) {
		 	 // Always recomputed from the INIT columns, so running onCreate again does not scale
		 	 // twice; with density 1.5 a left of 32 becomes 48.
		 	 STECKERS[st][LEFT] = (int)(STECKERS[st][INITLEFT] * f);
			 STECKERS[st][TOP] = (int)(STECKERS[st][INITTOP] * f);
	     }
		 
		 for (int po = 0; po < POS_EXIT.length; po++) {
			POS_EXIT[po][LEFT] = (int)(POS_EXIT[po][INITLEFT] * f); 
			POS_EXIT[po][TOP] = (int)(POS_EXIT[po][INITTOP] * f);
		 }
	 }
	 
	 /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	  *                          Methodes(Public)                          *
	  * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	  @Override
      public void onCreate(Bundle savedInstanceState) {
		  
		  super.onCreate(savedInstanceState);

		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  
		  scalePositions(getResources().getDisplayMetrics().density);
		  
		  view = new SteckerbrettView(this);

		  setContentView(view);
	}
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  
		  if (event.getAction() == MotionEvent.ACTION_UP) {
			  final float x = event.getX();
			  final float y = event.getY();
			  
			  if (isPressExit(x, y)) {
				  
				  new Message(this, getResources().getText(R.string.qst_configure)) {
					
					@Override
					public void acceptQuestion() {
						// The same preferences file and "Stecker<letter>" keys that Machine reads.
						SharedPreferences stgs = getSharedPreferences(Machine.PREFS_NAME, 0);
						SharedPreferences.Editor editor = stgs.edit();
						
						// Pushes the sprites' pairs into Enigma first, so the loop below saves the
						// new pairs rather than the old ones.
						setSteckers();
						
						char ltr = 'a';
						for (int i = 0; i < STECKERS.length; i++) {
							ltr = (char)STECKERS[i][STECKER];
						editor.putString("Stecker" + Character.toString(ltr), 
								Character.toString(enigma.
										getSteckers(ltr)));
						}
						editor.commit();
						finish();
					}
					
					@Override
					public void cancelQuestion() {
						// Declining still applies the pairs to the running machine and only skips
						// saving them.
						setSteckers();
						finish();
					}
				};
			  }
			  else {
				  char stecker = isPressStecker(x, y); 
				  
				  if (stecker != STKEMPTY) {
					  // Letter minus 65 gives the array index, e.g. 'C' gives 2.
					  int sI = stecker - RANGOINFMAY;
					  
					  if (selected == STKEMPTY) {
						  // First tap: the plug's current partner and the plug itself are cleared,
						  // so the old pair is broken before a new one is chosen.
						  steckers[steckers[sI].
						           get()].clean();
						  steckers[sI].clean();
						  steckers[sI].on(true);
						  steckers[sI].setPosition(
								  STECKERS[sI][LEFT], 
								  STECKERS[sI][TOP]);
						  selected = stecker;
					  } else if(selected == stecker) {
						  // Tapping the picked plug again cancels the pick and leaves it unpaired.
						  steckers[sI].on(false);
						  selected = STKEMPTY;
					  } else {
						  // Second tap on another plug, e.g. A (sS = 0) then C (sI = 2): both old
						  // pairs are cleared, then A is set to partner 2 at C's socket and C to
						  // partner 0 at A's socket.
						  int sS = selected 
						  				- RANGOINFMAY;
						  // Clean actual plugs
						  steckers[steckers[sS].get()].clean();
						  steckers[steckers[sI].get()].clean();
						  steckers[sS].clean();
						  steckers[sI].clean();
						  // Swap plugs
						  steckers[sS].set(
								  sI, STECKERS[sI][LEFT],
								  	  STECKERS[sI][TOP]);
						  steckers[sI].set(
								  sS, STECKERS[sS][LEFT],
								  	  STECKERS[sS][TOP]);
						  selected = STKEMPTY;
					  }
					  
					  refresh();
				  }
				  
			  }
		  }
		  
		  return true;
	  }
	  
	  private void refresh() {
		  view.invalidate();
		  view.refreshDrawableState();
	  }
	  
	  private boolean isPressExit(final float x, final float y) {
		  // Strict bounds: a touch exactly on an edge is outside.
		  return (POS_EXIT[0][LEFT] < x && x < POS_EXIT[1][LEFT]
		          && POS_EXIT[0][TOP] < y && y < POS_EXIT[1][TOP]);
	  }
	  
	  private char isPressStecker(final float x, final float y) {
		  
		  for (int i = 0; i < steckers.length; i++) {
			  // A hit is either on the sprite itself or inside its socket box extended 15 px above
			  // the top, and that 15 is not scaled by density. The first match in A..Z order wins.
			  if (steckers[i].isPress(x, y)
					  ||
				  STECKERS[i][LEFT] < x && x < STECKERS[i][LEFT] + steckers[i].getWidth()
			   	  && STECKERS[i][TOP]-15 < y && y < STECKERS[i][TOP] + steckers[i].getHeight())
				  return (char)STECKERS[i][STECKER];
		  }
		  
		  return STKEMPTY;
	  }
	  
	  private void setSteckers() {
		  for (int i = 0; i < STECKERS.length; i++) {
			  // Letter 'A' + i is mapped to 'A' plus its sprite's partner index.
			  enigma.setSteckers((char)(RANGOINFMAY+i), (char)(RANGOINFMAY+steckers[i].get()));
		  }
	  }
	  
	  /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	   *                          SUBCLASES			                     *
	   * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	  public class SteckerbrettView extends View {
		  private Bitmap img = null;
		  
		  public SteckerbrettView(Context _ctx) {
				super(_ctx);

				img = BitmapFactory.decodeResource(
	                  getResources(), R.drawable.steckerbrett);
				
				// enigma and steckers are set here, so they stay null until onCreate builds the
				// view.
				enigma = Enigma.getInstancia();

				steckers = new Stecker[STECKERS.length];
				for (int i = 0; i < STECKERS.length; i++)
					steckers[i] = new Stecker(this, i);
				// Each sprite starts with its letter's current partner from Enigma and is drawn at
				// that partner's socket; e.g. A plugged to C gives sprite 0 partner 2 at C's
				// position.
				for (int i = 0; i < STECKERS.length; i++) {
					int sI = enigma.getSteckers(
							(char)STECKERS[i][STECKER]) - RANGOINFMAY;
					
					steckers[i].set(
							sI, STECKERS[sI][LEFT],
							    STECKERS[sI][TOP]);
				}
		    }
		  
		  @Override
		  protected void onDraw(Canvas canvas) {
			  
			  canvas.drawColor(Color.BLACK);

			  // The board image is drawn at a fixed 10,10 offset and is not scaled by density,
			  // while sprite positions are.
			  canvas.drawBitmap(img, 10.0F, 10.0F, null);

			  for (int i = 0; i < STECKERS.length; i++)
				  steckers[i].onDraw(canvas);
		  }
		  
	  }
}
