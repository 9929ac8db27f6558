/*
 * Bundles up to seven Long ids, each null until its setter is called, so one object can carry
 * whichever of them a caller knows. Nothing here checks that the ids point to existing rows or
 * that they belong together.
 */
package si.galsavo.mm.utils.data;

public class IdData {
	
	private Long idLastnika;
	private Long idPlovila;
	private Long idSaldkont;
	private Long idStoritve;
	private Long idDn;
	private Long idReservation;
	private Long idPogodbe;

	/**
	 * Leaves all seven ids null, so a null id means it was never set.
	 */
	public IdData() {
		super();
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	public Long getIdReservation() {
		return idReservation;
	}

	public void setIdReservation(Long idReservation) {
		this.idReservation = idReservation;
	}
	
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
}
