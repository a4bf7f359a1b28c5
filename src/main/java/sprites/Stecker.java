package sprites;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.Dorlalor.R;
import com.Dorlalor.Steckerbrett;

/**
 * <p>Define el Sprite de una clavija de la placa de enchufes. Se dibuja, con su letra, sobre el
 * enchufe de su pareja mientras esta enchufada, o sobre el suyo mientras esta seleccionada.</p>
 *
 */
public class Stecker extends SpritePress {
	private final int letter;
	private int partner;
	private boolean selected = false;
	private final Bitmap imgSelected;
	private final Paint paint = new Paint();

	public Stecker(Steckerbrett.SteckerbrettView act, int letter){
		// The position has no meaning until set places the plug on a partner's socket.
		super(0, 0);

		this.letter = letter;
		// A plug is free while its partner is itself.
		this.partner = letter;
		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.stecker_cap));
		imgSelected = BitmapFactory.decodeResource(act.getResources(), R.drawable.stecker);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height * 2 / 3);
	}

	public int get(){
		return partner;
	}

	/**
	 * Plugs it to partner, drawn at (x, y), the partner's socket.
	 */
	public void set(int partner, float x, float y){
		this.partner = partner;
		// Leaves the selection as it was.
		setPosition(x, y);
	}

	public void clean(){
		partner = letter;
		// Freed and deselected, the plug is neither drawn nor touchable.
		on(false);
	}

	public void on(boolean selected){
		this.selected = selected;
	}

	private boolean isShown(){
		return partner != letter || selected;
	}

	/**
	 * Only a plug that is drawn can be touched.
	 */
	public boolean isPress(float x, float y){
		return isShown() && super.isPress(x, y);
	}

	public void onDraw(Canvas c){
		if (!isShown()) return;
		c.drawBitmap(selected ? imgSelected : img, x, y, null);
		// Always shows its own letter, even when drawn on the partner's socket.
		c.drawText(Character.toString((char)('A' + letter)), x + width / 2, y + height * 3 / 4, paint);
	}
}
