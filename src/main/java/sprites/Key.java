/*
 * Draws a key sprite: its bitmap, then the current letter in black text, centred across the key's
 * width.
 */
package sprites;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.Dorlalor.Machine;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite de una llave del panel: muestra la letra del rotor.</p>
 *
 */
public class Key extends SpritePress {
	private final Paint paint = new Paint();
	private char letter = 'A';

	public Key(Machine.MachineView act, float x, float y){
		super(x, y);

		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.key));
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height * 2 / 3);
	}

	public void set(char letter){
		this.letter = letter;
	}

	public void onDraw(Canvas c){
		super.onDraw(c);
		// The baseline sits at three quarters of the height, so text two thirds of the height tall
		// stays inside the key.
		c.drawText(Character.toString(letter), x + width / 2, y + height * 3 / 4, paint);
	}
}
