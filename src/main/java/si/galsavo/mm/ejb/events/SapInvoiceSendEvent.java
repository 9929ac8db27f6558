/*
 * Holds the same pair as the Saldkont send event, a Saldkont and a MarinaProxy, but as a distinct
 * type, so receivers can tell the two kinds of payload apart by class.
 */
package si.galsavo.mm.ejb.events;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.MarinaProxy;

public class SapInvoiceSendEvent {
	
	private Saldkont saldkont;
	private MarinaProxy marinaProxy;
	
	public SapInvoiceSendEvent(MarinaProxy marinaProxy, Saldkont saldkont) {
		this.marinaProxy = marinaProxy;
		this.saldkont = saldkont;
	}

	public Saldkont getSaldkont() {
		return saldkont;
	}

	public void setSaldkont(Saldkont saldkont) {
		this.saldkont = saldkont;
	}

	public MarinaProxy getMarinaProxy() {
		return marinaProxy;
	}

	public void setMarinaProxy(MarinaProxy marinaProxy) {
		this.marinaProxy = marinaProxy;
	}
}
