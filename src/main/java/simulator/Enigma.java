package simulator;

import com.Dorlalor.Generator;

/**
 * Three-rotor Enigma I with its historical wirings: rotors I to V, reflectors A, B and C and the
 * plugboard (Steckerbrett). Slots and keys are numbered 1 to 3 from left to right; slot 3 is the
 * fast rotor. Rings stay at A.
 */
public class Enigma {
	public enum TYPE_ROTOR { RT_I, RT_II, RT_III, RT_IV, RT_V }
	public enum TYPE_REFLECTOR { UKW_A, UKW_B, UKW_C }

	private static final int SIZE = 26;
	/**
	 * Rotor number n uses entry n - 1; the letter at position i is where input i leaves.
	 */
	private static final String[] ROTORS = {
		"EKMFLGDQVZNTOWYHXUSPAIBRCJ", "AJDKSIRUXBLHWTMCQGZNPYFVOE", "BDFHJLCPRTXVZNYEIWGAKMUSQO",
		"ESOVPZJAYQUIRHXLNFTGKDCMWB", "VZBRGITYUPSDNHLXAWMJQOFECK"};
	/**
	 * Position of each rotor from which its step turns the next rotor on: Q, E, V, J, Z.
	 */
	private static final String NOTCHES = "QEVJZ";
	private static final String[] REFLECTORS = {
		"EJMZALYXVBWFCRQUONTSPIKHGD", "YRUHQSLDPXNGOKMIEBFZCWVJAT", "FVPJIAOYEDRZXWGCTKUQSBNMHL"};

	private static Enigma instancia = null;

	/** Rotor number 0..4 and position 0..25 of slots 1..3, at indices 0..2. */
	private final int[] rotores = {0, 1, 2};
	/**
	 * Positions 0..25, shown as the letters 'A' + position.
	 */
	private final int[] keys = new int[3];
	private TYPE_REFLECTOR reflector = TYPE_REFLECTOR.UKW_B;
	/** Partner of each letter; a free letter is its own partner. */
	private final int[] steckers = new int[SIZE];

	private Enigma() {
		initSteckers();
	}

	/**
	 * One machine for the whole process: every screen and test that calls this reads and changes
	 * the same state.
	 */
	public static synchronized Enigma getInstancia() {
		if (instancia == null) instancia = new Enigma();
		return instancia;
	}

	public static char getAlphabetSymbol(int i) {
		return (char)('A' + i);
	}

	public static int getAlphabetSize() {
		return SIZE;
	}

	public static int getSteckerSize() {
		return SIZE;
	}

	public void setRotores(TYPE_ROTOR r1, TYPE_ROTOR r2, TYPE_ROTOR r3) {
		setRotores(r1.ordinal() + 1, r2.ordinal() + 1, r3.ordinal() + 1);
	}

	/** Rotor numbers 1 to 5, from left to right. */
	public void setRotores(int r1, int r2, int r3) {
		rotores[0] = r1 - 1;
		rotores[1] = r2 - 1;
		rotores[2] = r3 - 1;
	}

	public int getRotor(int slot) {
		return rotores[slot - 1] + 1;
	}

	public void setReflector(TYPE_REFLECTOR ref) {
		reflector = ref;
	}

	/** 'A', 'B' or 'C'. */
	public void setReflector(char ref) {
		// 'B' - 'A' = 1 picks UKW_B; a letter outside A..C throws ArrayIndexOutOfBoundsException.
		reflector = TYPE_REFLECTOR.values()[ref - 'A'];
	}

	public TYPE_REFLECTOR getReflector() {
		return reflector;
	}

	public void setKey(char k1, char k2, char k3) {
		keys[0] = k1 - 'A';
		keys[1] = k2 - 'A';
		keys[2] = k3 - 'A';
	}

	public char getKey(int slot) {
		return getAlphabetSymbol(getKeyId(slot));
	}

	public int getKeyId(int slot) {
		return keys[slot - 1];
	}

	/** Turns the rotor of that slot alone on by one position. */
	public void incrementKey(int slot) {
		// Wraps, so position 25 (Z) becomes 0 (A).
		keys[slot - 1] = (keys[slot - 1] + 1) % SIZE;
	}

	/** Plugs a and b to each other, freeing their earlier partners; a letter plugged to itself is free. */
	public void setSteckers(char a, char b) {
		int i = a - 'A', j = b - 'A';
		// Old partners are freed before the new pair is linked; the other order would undo the
		// link. With A-C plugged, setSteckers('B', 'C') sets steckers[A] = A, then joins B and C.
		steckers[steckers[i]] = steckers[i];
		steckers[steckers[j]] = steckers[j];
		steckers[i] = j;
		steckers[j] = i;
	}

	public char getSteckers(char letter) {
		return getAlphabetSymbol(steckers[letter - 'A']);
	}

	public int getSteckers(int letter) {
		return steckers[letter];
	}

	public boolean hasStecker(int letter) {
		return steckers[letter] != letter;
	}

	public void initSteckers() {
		for (int i = 0; i < SIZE; i++) steckers[i] = i;
	}

	/** Steps the rotors, then runs the letter through the machine and back; returns the lit letter. */
	public char cifrar(char letter) {
		// Stepping comes first, so from AAA the first letter is enciphered at AAB.
		step();
		int c = steckers[letter - 'A'];
		for (int slot = 2; slot >= 0; slot--) c = through(slot, c, false);
		c = REFLECTORS[reflector.ordinal()].charAt(c) - 'A';
		for (int slot = 0; slot < 3; slot++) c = through(slot, c, true);
		return getAlphabetSymbol(steckers[c]);
	}

	/** The middle rotor at its notch turns itself and the left one on: the double step. */
	private void step() {
		// atNotch takes an index 0..2 but incrementKey takes a slot 1..3, so this tests the middle
		// rotor and turns the left and middle ones. With I, II, III, successive letters go ADU,
		// ADV, AEW, BFX.
		if (atNotch(1)) {
			incrementKey(1);
			incrementKey(2);
		} else if (atNotch(2)) {
			incrementKey(2);
		}
		incrementKey(3);
	}

	private boolean atNotch(int slot) {
		return getKey(slot + 1) == NOTCHES.charAt(rotores[slot]);
	}

	private int through(int slot, int c, boolean back) {
		String wiring = ROTORS[rotores[slot]];
		// Shifts in by the rotor's position and out again; adding SIZE keeps the result
		// non-negative.
		int in = (c + keys[slot]) % SIZE;
		// The way back inverts the wiring by searching for the letter.
		int out = back ? wiring.indexOf(getAlphabetSymbol(in)) : wiring.charAt(in) - 'A';
		return (out - keys[slot] + SIZE) % SIZE;
	}

	/** Three different rotor numbers 1 to 5. */
	public static int[] getRandomRotors() {
		Generator g = Generator.getInstance();
		int[] r = new int[3];
		for (int i = 0; i < 3; i++) {
			boolean used;
			do {
				r[i] = g.nextInt(1, 6);
				used = false;
				// Draws again until the pick differs from every earlier one.
				for (int j = 0; j < i; j++) used |= r[j] == r[i];
			} while (used);
		}
		return r;
	}

	/** A partner index for each letter, in pairs: some letters plugged, the others free. */
	public static int[] getRandomSteckers() {
		Generator g = Generator.getInstance();
		int[] p = new int[SIZE];
		for (int i = 0; i < SIZE; i++) p[i] = i;
		for (int i = 0; i < SIZE; i++) {
			int j = g.nextInt(i, SIZE);
			// A pair is made only when both letters are still free, so the table stays symmetric,
			// p[p[i]] == i. A draw of j == i leaves i free.
			if (p[i] == i && p[j] == j && g.hasAction()) {
				p[i] = j;
				p[j] = i;
			}
		}
		return p;
	}

	public static char getRandomKey() {
		return getAlphabetSymbol(Generator.getInstance().nextInt(SIZE));
	}
}
