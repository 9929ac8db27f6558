/*
 * JPA entity for rows of NNACTIVITIES, keyed by the string sifra. Two named queries load the
 * active rows flagged for the owner's personal email or for the owner's residential address. The
 * ValueNameRetrievable methods expose sifra as the value, opis as the name and interniOpis as the
 * internal description. The nested enum maps a code string to a constant.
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

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNACTIVITIES")
@NamedQueries({
	// Both queries compare the flag columns with the literal 'Y', so a row holding any other
	// value, including null, is not returned.
	@NamedQuery(name = Nnactivity.QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_PERSONAL_EMAIL,
			query = "SELECT N FROM Nnactivity N WHERE N.akt = 'Y' AND N.ownerPersonalEmail = 'Y'"),
	@NamedQuery(name = Nnactivity.QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_RESIDENTIAL_ADDRESS,
			query = "SELECT N FROM Nnactivity N WHERE N.akt = 'Y' AND N.ownerResidentialAddress = 'Y'")
})
public class Nnactivity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_PERSONAL_EMAIL = "Nnactivity.getAllActiveForOwnerPersonalEmail";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_RESIDENTIAL_ADDRESS = "Nnactivity.getAllActiveForOwnerResidentialAddress";

	// These property-name constants must match the bean property names derived from the getters,
	// such as "sifra" for getSifra, because the queries and mappings refer to properties by those
	// names.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String OWNER_PERSONAL_EMAIL = "ownerPersonalEmail";
	public static final String OWNER_RESIDENTIAL_ADDRESS = "ownerResidentialAddress";

	public static enum NnactivitiesType {
		UNKNOWN("UNKNOWN"), DO_NOT_SEND_BD_CARD("4");

		private final String code;

		NnactivitiesType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans the constants in declaration order and returns the first one whose code the helper
		 * reports equal to the argument. For "4" this yields DO_NOT_SEND_BD_CARD, and a code that
		 * matches no constant falls back to UNKNOWN instead of null.
		 */
		public static NnactivitiesType fromString(String code) {
			for (NnactivitiesType type : NnactivitiesType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	private String ownerPersonalEmail;
	private String ownerResidentialAddress;

	// Putting @Id on a getter makes the provider use property access. Mapping annotations must
	// therefore sit on getters, and every getter without @Transient is persisted. getAkt and
	// getOpis have no @Column, so they map by default name.
	@Id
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
	
	@Column(name = "OWNER_PERSONAL_EMAIL")
	public String getOwnerPersonalEmail() {
		return ownerPersonalEmail;
	}

	public void setOwnerPersonalEmail(String ownerPersonalEmail) {
		this.ownerPersonalEmail = ownerPersonalEmail;
	}
	
	@Column(name = "OWNER_RESIDENTIAL_ADDRESS")
	public String getOwnerResidentialAddress() {
		return ownerResidentialAddress;
	}

	public void setOwnerResidentialAddress(String ownerResidentialAddress) {
		this.ownerResidentialAddress = ownerResidentialAddress;
	}

	// @Transient keeps these interface getters out of the mapping; under property access they
	// would otherwise be treated as persistent properties.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

}
