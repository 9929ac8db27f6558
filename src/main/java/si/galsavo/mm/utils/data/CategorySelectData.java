/*
 * Bundles the criteria of one selection: the storitev string and MNnvrstesklopov.VrstaSklopaType
 * that the only constructor requires, plus an optional date range, several ids, the Plovila,
 * Kupci, Nnprivez and Rezervac entity objects and a selectedValue string. No field is checked or
 * derived from another, and the id fields and entity fields are stored independently, so setting
 * one never changes the other.
 */
package si.galsavo.mm.utils.data;

import java.util.Date;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;

public class CategorySelectData {
	
	private String storitev;
	private MNnvrstesklopov.VrstaSklopaType vrstaSklopa;
	/**
	 * java.util.Date is mutable and the getters return the stored object itself, so changing that
	 * object outside changes this one's state.
	 */
	private Date dateFrom;
	private Date dateTo;
	private Long idPlovila;
	private Long idLastnika;
	private Long idPriveza;
	private Long idRezervacije;
	/**
	 * Entity references are held as given, beside the plain ids above, and are not kept in step
	 * with them.
	 */
	private Plovila plovila;
	private Kupci kupci;
	private Nnprivez nnprivez;
	private Rezervac rezervac;
	private String selectedValue;

	/**
	 * Only storitev and vrstaSklopa are set here, and every other field starts null until its
	 * setter runs. Declaring this constructor means Java adds no no-argument one, so the class
	 * cannot be created without these two values.
	 */
	public CategorySelectData(String storitev, MNnvrstesklopov.VrstaSklopaType vrstaSklopa) {
		this.storitev = storitev;
		this.vrstaSklopa = vrstaSklopa;
	}

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public MNnvrstesklopov.VrstaSklopaType getVrstaSklopa() {
		return vrstaSklopa;
	}

	public void setVrstaSklopa(MNnvrstesklopov.VrstaSklopaType vrstaSklopa) {
		this.vrstaSklopa = vrstaSklopa;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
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

	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Stored as given, independent of the other fields; nothing in this class reads it.
	 */
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

}
