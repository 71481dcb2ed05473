package unnamed;

/**
 * The type of the scene's actors; the program calls their members through Player2.
 */
public interface Drawable
{
}
