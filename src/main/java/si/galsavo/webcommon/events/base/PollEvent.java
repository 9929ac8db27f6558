/*
 * Empty marker class that receivers distinguish only by its type.
 */
package si.galsavo.webcommon.events.base;

public class PollEvent  {
	
	public PollEvent() {
	}
}
