/*
 * Maps the YESNO code table, keyed by its string code, and exposes that code as the value and OPIS
 * as both the name and the internal description, for use in combo boxes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The yes/no code table (YESNO): a code and its description.
 */
@Entity
@Table(name = "YESNO")
public class Yesno implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";

	private String sifra;
	private String opis;

	public Yesno() {
	}

	/**
	 * No generator is declared, so the caller must set the code before the entity is persisted.
	 */
	@Id
	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "OPIS")
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return opis;
	}
}
