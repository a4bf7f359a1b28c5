package sprites;

import android.graphics.BitmapFactory;

import com.Dorlalor.Machine;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite boton de vuelta (back) a la pantalla de
 * configuracion.</p>
 *
 */
public class BackConf extends SpritePress {
	/**
	 * Back button sprite, placed at (x, y) with the back image.
	 */
	public BackConf(Machine.MachineView act, float x, float y){
		super(x, y);
		
		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.back));
	}
}
