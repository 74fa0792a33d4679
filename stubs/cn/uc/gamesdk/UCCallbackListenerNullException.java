/* Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. */
package cn.uc.gamesdk;

/** Thrown when a call is handed no listener. */
public class UCCallbackListenerNullException extends Exception {

	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
