/*
 * Bundles what a quantity lookup needs about one service: the priced service entity, a from/to
 * time range, and both the ids and the loaded entities of boat, owner, mooring and reservation.
 * One constructor copies all of these from an MStoritve record except the priced service, which it
 * leaves null for the caller to set. The other takes every value directly. The id fields and
 * entity fields are stored side by side, and no setter keeps a pair in step.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;

public class QuantitySelectData {

	private MNnstomar mnnstomar;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idPlovila;
	private Long idLastnika;
	private Long idPriveza;
	private Long idRezervacije;
	private Plovila plovila;
	private Kupci kupci;
	private Nnprivez nnprivez;
	private Rezervac rezervac;
	
	/**
	 * Reads ten getters of mStoritev, so passing null throws NullPointerException. The first
	 * argument of the delegated call is null, so getMnnstomar returns null until setMnnstomar is
	 * called.
	 */
	public QuantitySelectData(MStoritve mStoritev) {
		this(null, mStoritev.getDatumCasOd(), mStoritev.getDatumCasDo(), mStoritev.getIdPlovila(), mStoritev.getIdLastnika(),
				mStoritev.getIdPrivez(), mStoritev.getIdRezervacije(), mStoritev.getPlovila(), mStoritev.getKupci(),
				mStoritev.getNnprivez(), mStoritev.getRezervac());
	}

	/**
	 * Stores the values as given, with no null or consistency checks; for example, idPlovila is
	 * never compared with plovila.
	 */
	public QuantitySelectData(MNnstomar mnnstomar, LocalDateTime dateFrom, LocalDateTime dateTo, Long idPlovila,
			Long idLastnika, Long idPriveza, Long idRezervacije, Plovila plovila, Kupci kupci, Nnprivez nnprivez,
			Rezervac rezervac) {
		this.mnnstomar = mnnstomar;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idPlovila = idPlovila;
		this.idLastnika = idLastnika;
		this.idPriveza = idPriveza;
		this.idRezervacije = idRezervacije;
		this.plovila = plovila;
		this.kupci = kupci;
		this.nnprivez = nnprivez;
		this.rezervac = rezervac;
	}

	public MNnstomar getMnnstomar() {
		return mnnstomar;
	}

	public void setMnnstomar(MNnstomar mnnstomar) {
		this.mnnstomar = mnnstomar;
	}

	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPriveza() {
		return idPriveza;
	}

	public void setIdPriveza(Long idPriveza) {
		this.idPriveza = idPriveza;
	}

	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	public Plovila getPlovila() {
		return plovila;
	}

	public void setPlovila(Plovila plovila) {
		this.plovila = plovila;
	}

	public Kupci getKupci() {
		return kupci;
	}

	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}

	public Nnprivez getNnprivez() {
		return nnprivez;
	}

	public void setNnprivez(Nnprivez nnprivez) {
		this.nnprivez = nnprivez;
	}

	public Rezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(Rezervac rezervac) {
		this.rezervac = rezervac;
	}
}
