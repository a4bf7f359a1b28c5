/*
 * Shares one time-seeded Random through a lazily created, synchronized singleton.
 */
package com.Dorlalor;

import java.util.Calendar;
import java.util.Random;

public class Generator {
	//Declaración de Variables
	private Random aRandom = null;
	private static Generator instance=null;
	//Constructor
	private Generator() {
		aRandom = new Random(this.getSemilla());
	}
	//Funciones Privadas
	private long getSemilla() {
		return Calendar.getInstance().getTimeInMillis();
	}
	//Funciones Públicas
	public static synchronized Generator getInstance() {
		if (instance == null)  instance = new Generator();
	   	return instance;
  	}
	
	public int nextInt(int range) {
		return aRandom.nextInt(range);
	}
	
	/**
	 * Returns min to max-1, so (3,7) gives 3 to 6; max must exceed min or Random.nextInt throws.
	 */
	public int nextInt(int min, int max) {
		return aRandom.nextInt(max-min)+min;
	}
	
	/**
	 * True about half the time.
	 */
	public boolean hasAction() {
		return (aRandom.nextInt(2) == 0) ? true : false;
	}

}
