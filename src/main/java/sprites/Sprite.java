/*
 * Abstract base for drawn images: it holds one bitmap and a top-left position, and onDraw paints
 * the bitmap there unscaled, so setImg must run before the first draw.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * <p>Clase abstracta para definir un Sprite cualquiera.</p>
 *
 */
public abstract class Sprite {
	protected Bitmap img = null;
	protected float x, y;

	public Sprite(float x, float y){
		setPosition(x, y);
	}

	public void setImg(Bitmap newImage){
		img = newImage;
	}

	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
	}

	public void onDraw(Canvas c){
		c.drawBitmap(img, x, y, null);
	}
}
