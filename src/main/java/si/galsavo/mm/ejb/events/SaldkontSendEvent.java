/*
 * Carries a Saldkont together with a MarinaProxy as one payload object. Both are set in the
 * constructor and can be replaced later through the setters.
 */
package si.galsavo.mm.ejb.events;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.MarinaProxy;

public class SaldkontSendEvent {
	
	private Saldkont saldkont;
	private MarinaProxy marinaProxy;
	
	public SaldkontSendEvent(MarinaProxy marinaProxy, Saldkont saldkont) {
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
