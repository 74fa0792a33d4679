/* Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
