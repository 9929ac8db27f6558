/*
 * JPA entity for NN_VOLTAGE: a String id that the caller sets, since no generator is declared, and
 * an opis text. ValueNameRetrievable gives id as the value and opis as both the name and the
 * internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "NN_VOLTAGE")
public class NnVoltage implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String OPIS = "opis";

	private String id;
	private String opis;

	/**
	 * With no generator, id must be set before persisting, and it must be unique.
	 */
	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return id;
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
