package sprites;

/**
 * <p>Clase abstracta para definir un Sprite movil cualquiera.</p>
 * 
 *
 */
public abstract class SpriteMove extends SpritePress {	
	/**
	 * Only tracks whether the sprite is being touched; it does not move the sprite.
	 */
	private boolean touched = false;
	
	public SpriteMove(float x, float y){ 
		super(x, y);
	}
	
	public void touch(){
		touched = true;
	}
	
	public void untouch(){
		touched = false;
	}
	
	public boolean isTouch(){
		return touched;
	}
}
