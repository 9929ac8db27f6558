/*
 * Maps each row of the table named after the entity to a JPA entity, and exposes it through
 * ValueNameRetrievable so a caller can use oznaka as the value, opis as the display name and
 * interniOpis as the internal description. Because @Id sits on a getter, JPA uses property access:
 * every getter/setter pair is a column, named after its property unless @Column overrides it. Five
 * named queries select rows by oznaka and by the aktivna flag. The public string constants give
 * their query names and the property names to callers.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * A row counts as active when aktivna equals 'D'. getByOznaka skips that check, so it also finds
 * inactive rows. getActiveForeign returns every active row whose oznaka differs from :home.
 * getHomeAndForeignByOznaka has no activity filter and returns the rows matching either parameter;
 * if both parameters hold the same code, a matching row still comes back once, because the test is
 * an OR.
 */
@NamedQueries(value = { 
		@NamedQuery(name = Nnvalute.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nnvalute N "
				+ " WHERE N.aktivna = 'D'"),
		
		@NamedQuery(name = Nnvalute.QUERY_NAME_GET_ACTIVE_BY_OZNAKA, query = "SELECT N FROM Nnvalute N "
				+ " WHERE N.oznaka = :oznaka AND N.aktivna = 'D'"),
		
		@NamedQuery(name = Nnvalute.QUERY_NAME_GET_ACTIVE_FOREIGN, query = "SELECT N FROM Nnvalute N "
				+ " WHERE N.oznaka <> :home AND N.aktivna = 'D'"),			 		
		
		@NamedQuery(name = Nnvalute.QUERY_NAME_GET_BY_OZNAKA, query = "SELECT N FROM Nnvalute N "
				+ " WHERE N.oznaka = :oznaka"),		
		
		@NamedQuery(name = Nnvalute.QUERY_NAME_GET_HOME_AND_FOREIGN_BY_OZNAKA, query = "SELECT N FROM Nnvalute N "
				+ " WHERE N.oznaka = :home OR N.oznaka = :foreign")
})

@Entity
public class Nnvalute implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nnvalute.getAllActive";
	public static final String QUERY_NAME_GET_ACTIVE_BY_OZNAKA = "Nnvalute.getActiveByOznaka";
	public static final String QUERY_NAME_GET_ACTIVE_FOREIGN = "Nnvalute.getActiveForeign";
	public static final String QUERY_NAME_GET_BY_OZNAKA = "Nnvalute.getByOznaka";
	public static final String QUERY_NAME_GET_HOME_AND_FOREIGN_BY_OZNAKA = "Nnvalute.getHomeAndForeignByOznaka";
	public static final String SIFRA = "sifra";
	public static final String AKTIVNA = "aktivna";
	public static final String ENOTA = "enota";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String MINIMALNI_APOEN = "minimalniApoen";
	public static final String OPIS = "opis";
	public static final String OZNAKA = "oznaka";
	public static final String SORTID = "sortid";
	public static final String ZAOKROZI_NA = "zaokroziNa";

	private String sifra;
	private String aktivna;
	private BigDecimal enota;
	private String interniOpis;
	private BigDecimal minimalniApoen;
	private String opis;
	private String oznaka;
	private Long sortid;
	private String zaokroziNa;


	public Nnvalute() {
	}


	// Primary key; putting @Id on this getter rather than on the field is what selects property
	// access for the whole entity.
	@Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}


	public String getAktivna() {
		return this.aktivna;
	}

	public void setAktivna(String aktivna) {
		this.aktivna = aktivna;
	}


	public BigDecimal getEnota() {
		return this.enota;
	}

	public void setEnota(BigDecimal enota) {
		this.enota = enota;
	}

	// An explicit column name is needed only where it differs from the default derived from the
	// property, as with the underscore in INTERNI_OPIS.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}


	@Column(name="MINIMALNI_APOEN")
	public BigDecimal getMinimalniApoen() {
		return this.minimalniApoen;
	}

	public void setMinimalniApoen(BigDecimal minimalniApoen) {
		this.minimalniApoen = minimalniApoen;
	}


	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}


	public String getOznaka() {
		return this.oznaka;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}


	public Long getSortid() {
		return this.sortid;
	}

	public void setSortid(Long sortid) {
		this.sortid = sortid;
	}


	@Column(name="ZAOKROZI_NA")
	public String getZaokroziNa() {
		return this.zaokroziNa;
	}

	public void setZaokroziNa(String zaokroziNa) {
		this.zaokroziNa = zaokroziNa;
	}


	// @Transient keeps JPA from treating the interface getters as persistent properties called
	// value, name and internalDesc, which have no columns.
	@Transient
	@Override
	public Object getValue() {
		return this.oznaka;
	}


	@Transient
	@Override
	public String getName() {
		return this.opis;
	}


	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
}
