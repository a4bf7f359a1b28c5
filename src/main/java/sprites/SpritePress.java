package sprites;

import android.graphics.Bitmap;

/**
 * <p>Clase abstracta para definir un Sprite pulsable cualquiera.</p>
 * 
 * 
 */
public abstract class  SpritePress extends Sprite {
	//Variables de control de la imagen del Sprite
	private static final int DESPLZ_TOP = 28; //Posicion Y donde comienza el grafico
	/**
	 * Zero until setImg is called, so isPress is always false before an image is set.
	 */
	protected int width = 0, height = 0;	  //Anchura y altura del grafico	
	
	public SpritePress(float x, float y){
		super(x, y);
	}
	
	/**
	 * Width and height are taken from the bitmap, so newImage must not be null.
	 */
	public void setImg(Bitmap newImage){
		super.setImg(newImage);

		width = newImage.getWidth();
		height = newImage.getHeight();
	}
	
	//Indica si el aspa se encuentra sobre la imagen representativa (SpritePress)
	public boolean isPress(float x, float y){		
		// Bounds are strict: a point exactly on the edge is not inside. The vertical range is
		// shifted by DESPLZ_TOP; for example with y = 100 and height 50, hits fall between 128 and
		// 178.
		return this.x < x && x < this.x + width && 
			   this.y + DESPLZ_TOP < y && y < this.y + DESPLZ_TOP + height;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
}
