/*
 * Stateless marker whose class alone conveys the request.
 */
package si.galsavo.webcommon.events.base;

public class ReturnToMainViewEvent {

	public ReturnToMainViewEvent() {
	}

}
