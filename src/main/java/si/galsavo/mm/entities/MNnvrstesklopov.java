/*
 * Maps M_NNVRSTESKLOPOV rows keyed by kategorija, each with an interniOpis and an opis string, and
 * nests an enum of three fixed Long codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "M_NNVRSTESKLOPOV")
public class MNnvrstesklopov implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String KATEGORIJA = "kategorija";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	/**
	 * Each constant carries a fixed code, 1, 2 or 3, read through getCode. Reordering the
	 * constants does not change their codes.
	 */
	public static enum VrstaSklopaType {
		KAT(1L),
		TIMEKAT(2L),
		PROCKAT(3L);

		private final Long code;

		private VrstaSklopaType(Long code){
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
	}

	private Long kategorija;
	private String interniOpis;
	private String opis;

	/**
	 * No generator is declared, so kategorija must be set before the entity is persisted.
	 */
	@Id
	public Long getKategorija() {
		return kategorija;
	}

	public void setKategorija(Long kategorija) {
		this.kategorija = kategorija;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

}
