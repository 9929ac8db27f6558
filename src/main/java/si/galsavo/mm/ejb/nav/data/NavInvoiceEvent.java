/*
 * Plain holder that pairs a Saldkont with its list of RacunData lines so both travel together as
 * one invoice event.
 */
package si.galsavo.mm.ejb.nav.data;

import java.util.List;

import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;

public class NavInvoiceEvent {
	
	private Saldkont saldkont;
	private List<RacunData> lines;
	
	public NavInvoiceEvent() {
		
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through getLines.
	 */
	public NavInvoiceEvent(Saldkont saldkont, List<RacunData> lines) {
		this.saldkont = saldkont;
		this.lines = lines;
	}

	public Saldkont getSaldkont() {
		return saldkont;
	}

	public void setSaldkont(Saldkont saldkont) {
		this.saldkont = saldkont;
	}

	public List<RacunData> getLines() {
		return lines;
	}

	public void setLines(List<RacunData> lines) {
		this.lines = lines;
	}

}
