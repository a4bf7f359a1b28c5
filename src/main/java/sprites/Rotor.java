/*
 * Movable rotor sprite drawn with the rotor bitmap. It starts untouched, using the touch state
 * that SpriteMove keeps.
 */
package sprites;

import android.graphics.BitmapFactory;

import com.Dorlalor.Configuration;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite del rotor.</p>
 *
 */
public class Rotor extends SpriteMove {
	public Rotor(Configuration.ConfigurationView act, int x, int y){ 
		super(x, y);
		
		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.rotor));
		untouch();
	}
}
