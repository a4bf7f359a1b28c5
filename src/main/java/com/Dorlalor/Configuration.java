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

import sprites.Reflector;
import sprites.Rotor;
import sprites.RotorIdent;

/**
 * Rotor and reflector editor. The user drops a rotor on one of the three slots, taps the reflector
 * to change it, and taps the exit area to apply the result and optionally save it.
 */
public class Configuration extends Activity {

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                       Constantes (static) 		 			     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	private static final int LEFT = 0;
	private static final int TOP = 1;
	/**
	 * Touches come 28 pixels lower than the drawing, as in SpritePress.
	 */
	private static final int DESPLZ_TOP = 28;
	//left-top de los rotores I..V
	private static final int[][] POS_ROTORS = {{10, 330}, {70, 330}, {130, 330}, {190, 330}, {250, 330}};
	//left-top de la identificacion sobre cada rotor
	private static final int IDENT_LEFT = 5;
	private static final int IDENT_TOP = 20;
	//left-top de los huecos izquierdo, central y derecho
	private static final int[][] POS_SLOTS = {{80, 230}, {140, 230}, {200, 230}};
	private static final int[] POS_REFLECTOR = {20, 230};
	//ancho y alto de un hueco y del reflector
	private static final int WIDTH = 40;
	private static final int HEIGHT = 60;
	/**
	 * Two corners of the exit rectangle, as in Steckerbrett.
	 */
	private static final int[][] POS_EXIT = {{15, 37}, {277, 210}};

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                          Atributos			                     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	private ConfigurationView view = null;
	private Enigma enigma = null;
	private Rotor[] rotors = null;
	private RotorIdent[] idents = null;
	private RotorIdent[] slots = null;
	private Reflector reflector = null;
	private Enigma.TYPE_REFLECTOR reflectorType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The view's constructor fills the rotor, slot, machine and reflector fields, so it must
		// run before any touch reaches onTouchEvent.
		view = new ConfigurationView(this);

		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press only marks the rotors under the finger; nothing moves until the release.
			for (Rotor rotor : rotors)
				if (rotor.isPress(x, y)) rotor.touch();
			break;
		case MotionEvent.ACTION_UP:
			// A rotor picked up goes to the slot under the release, or is dropped.
			int slot = isPressSlot(x, y);
			// Every marked rotor is released here. One dropped outside the slots (slot -1) is
			// placed nowhere, and the slot keeps its earlier rotor.
			for (int i = 0; i < rotors.length; i++) {
				if (rotors[i].isTouch()) {
					if (slot >= 0) slots[slot].set(i);
					rotors[i].untouch();
				}
			}

			// Checked on every release, drag or tap. With the touch offset the reflector answers
			// for 20 < x < 60 and 258 < y < 318.
			if (isPress(POS_REFLECTOR, x, y)) {
				Enigma.TYPE_REFLECTOR[] types = Enigma.TYPE_REFLECTOR.values();
				// Cycles A, B, C and back: UKW_C has ordinal 2, and (2 + 1) % 3 = 0 gives UKW_A.
				reflectorType = types[(reflectorType.ordinal() + 1) % types.length];
				reflector.set(reflectorType);
			} else if (isPressExit(x, y)) {
				new Message(this, getResources().getText(R.string.qst_configure)) {

					@Override
					public void acceptQuestion() {
						// Applied before saving, so the rotors and keys written are read back from
						// the machine itself.
						setEnigma();

						SharedPreferences.Editor editor = getSharedPreferences(Machine.PREFS_NAME, 0).edit();
						// Slots are counted 1 to 3 here because getRotor and getKey take 1-based
						// slots.
						for (int i = 1; i <= slots.length; i++) {
							editor.putInt("rotor" + i, enigma.getRotor(i));
							editor.putString("key" + i, Character.toString(enigma.getKey(i)));
						}
						// Saved as 'A' + ordinal, the form setReflector(char) reads back.
						editor.putString("reflector", Character.toString((char)('A' + reflectorType.ordinal())));
						editor.commit();
						finish();
					}

					@Override
					public void cancelQuestion() {
						// Cancel still applies the choice; it only leaves the saved preferences
						// alone.
						setEnigma();
						finish();
					}
				};
			}
			// Redraws after every release so moved rotors and a turned reflector show; a press
			// alone redraws nothing.
			refresh();
			break;
		}

		return true;
	}

	private void refresh() {
		view.invalidate();
	}

	private boolean isPressExit(final float x, final float y) {
		return (POS_EXIT[0][LEFT] < x && x < POS_EXIT[1][LEFT]
		        && POS_EXIT[0][TOP] < y && y < POS_EXIT[1][TOP]);
	}

	private boolean isPress(int[] pos, final float x, final float y) {
		// Example: the left slot at (80, 230) answers for 80 < x < 120 and 258 < y < 318. The
		// edges themselves are excluded.
		return pos[LEFT] < x && x < pos[LEFT] + WIDTH
		       && pos[TOP] + DESPLZ_TOP < y && y < pos[TOP] + DESPLZ_TOP + HEIGHT;
	}

	/**
	 * Index 0..2 of the slot under (x, y), or -1.
	 */
	private int isPressSlot(final float x, final float y) {
		for (int i = 0; i < POS_SLOTS.length; i++)
			if (isPress(POS_SLOTS[i], x, y)) return i;
		return -1;
	}

	/**
	 * Copies the slots, left to right, and the reflector into the machine.
	 */
	private void setEnigma() {
		// Slots hold rotor indices 0..4; ordinal + 1 turns them into the numbers 1..5 that
		// setRotores expects.
		enigma.setRotores(slots[0].get().ordinal() + 1, slots[1].get().ordinal() + 1,
				slots[2].get().ordinal() + 1);
		enigma.setReflector(reflectorType);
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * *
	 *                          SUBCLASES			                     *
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * ** * * */
	public class ConfigurationView extends View {
		private Bitmap img = null;

		public ConfigurationView(Context _ctx) {
			super(_ctx);

			img = BitmapFactory.decodeResource(getResources(), R.drawable.configuration);

			enigma = Enigma.getInstancia();

			rotors = new Rotor[POS_ROTORS.length];
			idents = new RotorIdent[POS_ROTORS.length];
			for (int i = 0; i < POS_ROTORS.length; i++) {
				rotors[i] = new Rotor(this, POS_ROTORS[i][LEFT], POS_ROTORS[i][TOP]);
				// The label enum is indexed by rotor position, so it needs at least five values,
				// in the order I..V.
				idents[i] = new RotorIdent(this, RotorIdent.TYPE_ROTORID.values()[i],
						POS_ROTORS[i][LEFT] + IDENT_LEFT, POS_ROTORS[i][TOP] + IDENT_TOP);
			}
			// The slots start from the rotors set in the machine, numbered 1..5.
			slots = new RotorIdent[POS_SLOTS.length];
			for (int i = 0; i < POS_SLOTS.length; i++) {
				slots[i] = new RotorIdent(this, POS_SLOTS[i][LEFT], POS_SLOTS[i][TOP]);
				// getRotor gives a number 1..5, but the slot takes an index 0..4.
				slots[i].set(enigma.getRotor(i + 1) - 1);
			}
			reflectorType = enigma.getReflector();
			reflector = new Reflector(this, reflectorType, POS_REFLECTOR[LEFT], POS_REFLECTOR[TOP]);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			canvas.drawColor(Color.BLACK);

			canvas.drawBitmap(img, 10.0F, 10.0F, null);

			for (int i = 0; i < rotors.length; i++) {
				rotors[i].onDraw(canvas);
				idents[i].onDraw(canvas);
			}
			for (RotorIdent slot : slots)
				slot.onDraw(canvas);
			reflector.onDraw(canvas);
		}
	}
}
