/*
 * Sprite that shows the label of a rotor type, RT_I to RT_V, or nothing for RT_ANY. The type can
 * be set from the enum or from an index 0 to 4, and get and isEmpty report the current type.
 */
package sprites;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.Dorlalor.Configuration;
import com.Dorlalor.R;

/**
 * <p>Define el Sprite del rotor.</p>
 *
 */
public class RotorIdent extends Sprite {	
	public enum TYPE_ROTORID {
		RT_I,
		RT_II,
		RT_III,
		RT_IV,
		RT_V,
		RT_ANY,
	};
	
	//Identificadores de los rotores
	private final static int drawables[] = {R.drawable.rt_i, R.drawable.rt_ii, R.drawable.rt_iii, R.drawable.rt_iv, R.drawable.rt_v};
	//Identificador del tipo de rotor
	private TYPE_ROTORID tipo = null;
	/**
	 * This must be set before set runs, because set decodes its bitmaps through this view's
	 * resources.
	 */
	private Configuration.ConfigurationView c = null;
	
	public RotorIdent(Configuration.ConfigurationView act, TYPE_ROTORID rt, int x, int y){		
		super(x, y);
		
		this.c = act;
		this.tipo = rt;
		
		set(rt);
	}
	
	public RotorIdent(Configuration.ConfigurationView act, int x, int y){
		this(act, TYPE_ROTORID.RT_ANY, x, y);
	}
	
	/**
	 * Skips drawing for RT_ANY, where set has left img null.
	 */
	public void onDraw(Canvas c){
		if(!isEmpty())c.drawBitmap(img, x, y, null);
	}
	
	public void set(TYPE_ROTORID type){
		switch(type){
		case RT_I:
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[0]));
			break;
		case RT_II:	
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[1]));
			break;
		case RT_III:
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[2]));
			break;
		case RT_IV:
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[3]));
			break;
		case RT_V:	
			super.setImg(BitmapFactory.decodeResource(c.getResources(), drawables[4]));
			break;
		// RT_ANY has no image, so img is cleared and isEmpty becomes true.
		default:
			this.img = null;
			break;
		}
		
		this.tipo = type;
	}
	
	/**
	 * Maps index 0 to 4 onto RT_I to RT_V. Any other value, such as -1 or 5, falls back to RT_ANY
	 * and clears the image.
	 */
	public void set(int id){
		switch(id){
		case 0: set(TYPE_ROTORID.RT_I); break;
		case 1: set(TYPE_ROTORID.RT_II); break;
		case 2: set(TYPE_ROTORID.RT_III); break;
		case 3: set(TYPE_ROTORID.RT_IV); break;
		case 4: set(TYPE_ROTORID.RT_V); break;
		default: set(TYPE_ROTORID.RT_ANY); break;			
		}
	}
	
	public TYPE_ROTORID get(){
		return tipo;
	}
	
	public boolean isEmpty(){
		return tipo == TYPE_ROTORID.RT_ANY;
	}
}
