/*
 * Lamp sprite that uses the lit bitmap, which SpriteOnOff draws only while the lamp is switched
 * on.
 */
package sprites;

import android.graphics.BitmapFactory;

import com.Dorlalor.Machine;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite de la lampara.</p>
 *
 */
public class Light extends SpriteOnOff {
	public Light(Machine.MachineView act){
		super.setImg(BitmapFactory.decodeResource(act.getResources(), R.drawable.encendido));
	}
}
