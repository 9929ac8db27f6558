/*
 * JPA entity for table PLOVILA: an id from PLOVILA_SEQ and an ime, which is its only displayed
 * field. As a ValueNameRetrievable it offers the id as its value and ime as both its name and
 * description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "PLOVILA")
public class ScPlovila implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
    public static final String IME = "ime";
    
    private Long id;
    private String ime;

    /**
     * allocationSize 1 makes each new row take one value from PLOVILA_SEQ.
     */
    @Id
    @SequenceGenerator(name="PLOVILA_ID_GENERATOR", sequenceName="PLOVILA_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PLOVILA_ID_GENERATOR")
    public Long getId() {
		return id;
	}

	// The id under the name its callers use; the same value as getId.
	@Transient
	public Long getId_2() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The sole table column and form field for this entity.
	 */
	@TableProperties(captionKey = "BOAT_NAME", position = 10)
	@FormProperties(captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
    public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Override
	@Transient
	public Object getValue() {
		// The Long id, which is null before the row is persisted.
		return getId_2();
	}

	@Override
	@Transient
	public String getName() {
		// Returns ime as stored, so the result is null when ime is unset. ScKupci.getName never
		// returns null.
		return getIme();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getIme();
	}
	
}
