/*
 * Maps a per-user stored value to the POROCILA_USER_VALUE table, keyed by an embedded composite id
 * whose username and valueName parts are what the named lookup query filters on. Each row carries
 * a date, a number and a string column. PorocilaValueType turns short stored codes into enum
 * constants, falling back to UNKNOWN for any code it does not know.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "POROCILA_USER_VALUE")
@NamedQueries({
	@NamedQuery(name = PorocilaUserValue.QUERY_NAME_GET_ALL, query = "SELECT p FROM PorocilaUserValue p"),
	@NamedQuery(name = PorocilaUserValue.QUERY_NAME_GET_BY_USER_AND_NAZIV, query = "SELECT p FROM PorocilaUserValue p "
			+ "WHERE p.id.username = :username "
			+ "AND p.id.valueName = :valueName"),
	
})
public class PorocilaUserValue implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL = "PorocilaUserValue.getAll";
	public static final String QUERY_NAME_GET_BY_USER_AND_NAZIV = "PorocilaUserValue.getByUserAndNaziv";
	
	private PorocilaUserValuePK id;
	private LocalDate dateValue;
	private BigDecimal numberValue;
	private String stringValue;
	
	public enum PorocilaValueType {
		UNKNOWN("UNKONWN"),
		BOOKEEPING_DATE("KDATUM"),
		BOAT("PLOVILO"),
		BOAT_NAME("PLOVILOIME"),
		OWNER("LASTNIK"),
		OWNER_NAME("LASTNIKIME"),
		WORK_ORDER("DN"),
		MATERIAL("MATERIAL"),
		CHECKIN("PRIJAVA"),
		PERSON("OSEBA"),
		RESERVATION("REZERVACIJA"),
		REGISTER_CLOSING_DATE("DATUMZAKLJUCKA"),
		EXCHANGE_CLOSING("ZAKLJUCEKMENJALNICE"),
		BANK_TRANSFER("ODVODBANKI"),
		REGISTER_CLOSING("ZAKLJUCEKBLAGAJNE"),
		CARDS_CLOSING("ZAKLJUCEKKARTIC"),
		REGISTER("BLAGAJNA"),
		CONTRACT("POGODBA"),
		INTREST_ID("OBRESTIID"),
		FOREIGN_CURRENCY_RATE("SREDNJITECAJ"),
		INTREST_CALCULATION_ID("OBRESTIOBRACUN"),
		STATEMENT_OF_ACCOUNT("SALDAKONTI");
		
		private final String code;
		
		private PorocilaValueType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}		
		
		/**
		 * Scans values() in declaration order and returns the first constant whose code matches
		 * through StringUtils.areTrimmedStrEql; when nothing matches it returns UNKNOWN, so the
		 * result is never null.
		 */
		public static PorocilaValueType fromCode(String code) {
			for(PorocilaValueType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public PorocilaUserValue() {
		
	}

	// Because @EmbeddedId sits on the getter rather than the field, JPA reads and writes every
	// column of this entity through its getters and setters, so renaming a getter changes the
	// mapping.
	@EmbeddedId
	public PorocilaUserValuePK getId() {
		return id;
	}

	public void setId(PorocilaUserValuePK id) {
		this.id = id;
	}

	@Column(name = "DATE_VALUE")
	public LocalDate getDateValue() {
		return dateValue;
	}

	public void setDateValue(LocalDate dateValue) {
		this.dateValue = dateValue;
	}

	@Column(name = "NUMBER_VALUE")
	public BigDecimal getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(BigDecimal numberValue) {
		this.numberValue = numberValue;
	}

	@Column(name = "STRING_VALUE")
	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
}
