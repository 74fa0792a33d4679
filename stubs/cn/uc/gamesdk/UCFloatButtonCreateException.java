/* Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. */
package cn.uc.gamesdk;

/** Thrown when a float button is shown before it is created. */
public class UCFloatButtonCreateException extends Exception {

	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
