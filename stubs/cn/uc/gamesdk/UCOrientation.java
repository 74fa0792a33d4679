/* Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
