/*
 * Event type that carries no data; only its type identifies it.
 */
package si.galsavo.mm.ejb.nav.data;

public class NavReceiptEvent {
	
	public NavReceiptEvent() {
		
	}

}
