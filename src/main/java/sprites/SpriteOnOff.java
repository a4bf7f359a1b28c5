/*
 * Sprite fixed at (0, 0) that is drawn only while switched on. It starts off, and on(boolean)
 * toggles it.
 */
package sprites;

import android.graphics.Canvas;

/**
 * <p>Clase abstracta para definir un Sprite on/off cualquiera.</p>
 * 
 *
 */
public abstract class SpriteOnOff extends Sprite {
	private boolean encendido = false;
	
	public SpriteOnOff(){
		super(0, 0);
		
		encendido = false;
	}
	
	public void on(boolean encendido){
		this.encendido = encendido;
	}
	
	public boolean isOn(){
		return encendido;
	}
	
	/**
	 * When the sprite is off, nothing is drawn.
	 */
	public void onDraw(Canvas c){
		if(encendido)c.drawBitmap(img, x, y, null);
	}
}
