/*
 * Sprite that shows the image of the selected reflector type, and can switch it later through set.
 */
package sprites;

import android.graphics.BitmapFactory;

import com.Dorlalor.Configuration;
import com.Dorlalor.R;

import simulator.Enigma;

/**
 * <p>Define el Sprite del reflector.</p>
 *
 */
public class Reflector extends Sprite {
	/**
	 * The order matches the cases in set: UKW_A uses index 0, UKW_B index 1 and UKW_C index 2.
	 */
	private static final int drawables[] = {R.drawable.ukw_a, R.drawable.ukw_b, R.drawable.ukw_c};
	
	private Configuration.ConfigurationView c = null;
	
	public Reflector(Configuration.ConfigurationView act, Enigma.TYPE_REFLECTOR ref, int x, int y){
		super(x, y);
		
		// This must be assigned before set is called, because set loads its bitmaps through this
		// view's resources.
		this.c = act;
		
		set(ref);
	}
	
	public void set(Enigma.TYPE_REFLECTOR ref){
		switch(ref){
		case UKW_A:
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[0]));
			break;
		case UKW_B: 
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[1]));
			break;
		case UKW_C:
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[2]));
			break;
		}
	}
}
