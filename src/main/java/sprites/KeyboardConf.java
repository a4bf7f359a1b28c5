package sprites;

import android.graphics.BitmapFactory;

import com.Dorlalor.Machine;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite boton de apertura del teclado para
 * editar la posicion inicial del rotor.</p>
 *
 */
public class KeyboardConf extends SpritePress {
	/**
	 * Sprite placed at (x, y) that opens the keyboard for the rotor start position.
	 */
	public KeyboardConf(Machine.MachineView act, float x, float y){
		super(x, y);
		
		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.keyboard));
	}
}
