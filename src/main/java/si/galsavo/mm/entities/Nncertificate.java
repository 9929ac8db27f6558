/*
 * JPA entity for the NNCERTIFICATES table, keyed by a caller-assigned code (sifra) with a display
 * name (opis), an internal description, an active flag and a type. A new instance starts active
 * and with type "RE". The class also exposes itself through ValueNameRetrievable, with the code as
 * value and opis as name. TableProperties and FormProperties annotations give caption keys,
 * positions and widths for table columns and form fields. Equality and hashing use only the code,
 * so instances stand for the same row whenever their codes match.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "NNCERTIFICATES")
@NamedQueries({
	// Returns rows of one type whose akt column holds the literal 'Y', sorted by code ascending.
	@NamedQuery(name=Nncertificate.QUERY_NAME_GET_ALL_ACTIVE_BY_TIP, query="SELECT N FROM Nncertificate N WHERE N.tip = :tip AND N.akt = 'Y' ORDER BY N.sifra ASC"),
	@NamedQuery(name=Nncertificate.QUERY_NAME_COUNT_ALL, query="SELECT COUNT(c) FROM Nncertificate c"),
	@NamedQuery(name=Nncertificate.QUERY_NAME_GET_ALL_BY_SIFRA, query="SELECT c FROM Nncertificate c WHERE c.sifra = :sifra"),
	@NamedQuery(name=Nncertificate.QUERY_NAME_GET_ALL_BY_OPIS, query="SELECT c FROM Nncertificate c WHERE c.opis = :opis")
})
@TablePropertiesSet(id="default", tableProperties = {
		@TableProperties(propertyId="sifra", captionKey="CODE_NS", position=10, widthPoints=100),
		@TableProperties(propertyId="opis", captionKey="CERTIFICATE_NAME", position=20, widthPoints=150),
		@TableProperties(propertyId="interniOpis", captionKey="DESCRIPTION_NS", position=30, widthPoints=250),
})
public class Nncertificate implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	private static final String DEFAULT_TIP = "RE";

	// Upper bound on the code's length, declared here for callers; no setter in this class checks
	// it.
	public static final int SIFRA_MAX_LENGTH = 3;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TIP = "Nncertificate.getAllActiveByTip";
	public static final String QUERY_NAME_COUNT_ALL = "Nncertificate.countAll";
	public static final String QUERY_NAME_GET_ALL_BY_SIFRA = "Nncertificate.findBySifra";
	public static final String QUERY_NAME_GET_ALL_BY_OPIS = "Nncertificate.findByOpis";

	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TIP = "tip";
	
	private String sifra;
	// New instances start active.
	private String akt = YesNoKey.YES.engVal();
	private String interniOpis;
	private String opis;
	// New instances get the "RE" type unless setTip or a loaded row changes it.
	private String tip = DEFAULT_TIP;

	// No generator is declared, so the code must be set before persisting.
	@Id
	@FormProperties(captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD, widthPoints=100)
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "INTERNI_OPIS")
	@FormProperties(captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD, widthPoints=350)
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@FormProperties(captionKey="CERTIFICATE_NAME", fieldType=FieldType.TEXT_FIELD, widthPoints=250)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
	// Marked @Transient so the persistence provider does not treat this method as part of the
	// mapped state; it only restores the "RE" type after setTip changed it.
	@Transient
	public void setDefaultTip() {
		this.tip = DEFAULT_TIP;
	}
	
	// The code serves as the selectable value, matching the entity key.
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
		return getInterniOpis();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires the exact same runtime class, so an instance of a subclass is never equal to a
		// plain Nncertificate.
		if (obj.getClass() != getClass()) {
			return false;
		}

		final Nncertificate rhs = (Nncertificate) obj;
		// Only the code is compared: two instances with equal codes are equal even if their other
		// fields differ, and two instances with null codes are also equal.
		return new EqualsBuilder().append(getSifra(), rhs.getSifra()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the code, in line with equals; for a null code the result is 17 * 37 = 629.
		return new HashCodeBuilder(17, 37).append(getSifra()).toHashCode();
	}
	
}
