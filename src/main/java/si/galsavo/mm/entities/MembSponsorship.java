/*
 * A JPA entity for table MEMB_SPONSORSHIP that records one customer (idKupca) sponsoring an
 * applicant customer (idKupcaApplicant) under a sponsorship code, with a date, an active flag and
 * a months and years figure. The named queries find active rows by applicant and code, join to
 * Kupci to return the sponsoring customers, and count a customer's active sponsorships since a
 * given date, optionally leaving out one applicant. Mapping annotations sit on getters, so the
 * provider uses property access. acquaintanceDuration exists only for a form and is never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;

@Entity
@NamedQueries({
	// Every query here keeps only rows whose akt is exactly 'Y'; a null or any other flag value
	// hides the row from all four.
	@NamedQuery(name = MembSponsorship.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA_APPLICANT_AND_SIFRA_SPONZORSTVA,
			query = "SELECT M FROM MembSponsorship M WHERE M.idKupcaApplicant = :idKupcaApplicant"
					+ " AND M.sifraSponzorstva = :sifraSponzorstva AND M.akt = 'Y'"),
	@NamedQuery(name = MembSponsorship.QUERY_NAME_GET_ALL_KUPCI_BY_ID_KUPCA_APPLICANT_AND_SIFRA_SPONZORSTVA,
			query = "SELECT K FROM Kupci K, MembSponsorship M WHERE K.id = M.idKupca AND M.idKupcaApplicant = :idKupcaApplicant"
					+ " AND M.sifraSponzorstva = :sifraSponzorstva AND M.akt = 'Y'"),
	@NamedQuery(name = MembSponsorship.QUERY_NAME_COUNT_BY_ID_KUPCA_AND_DATE_SPONSORSHIP,
			query = "SELECT COUNT(M) FROM MembSponsorship M WHERE M.idKupca = :idKupca AND M.dateSponsorship >= :minDateSponsorship AND M.akt = 'Y'"),
	@NamedQuery(name = MembSponsorship.QUERY_NAME_COUNT_BY_ID_KUPCA_AND_DATE_SPONSORSHIP_EXCLUDE_ID_KUPCA_APPLICANT,
			query = "SELECT COUNT(M) FROM MembSponsorship M WHERE M.idKupca = :idKupca AND M.dateSponsorship >= :minDateSponsorship AND M.akt = 'Y'"
					+ " AND M.idKupcaApplicant != :idKupcaAplicantExclude")
})
@Table(name = "MEMB_SPONSORSHIP")
public class MembSponsorship implements Serializable {

	private static final long serialVersionUID = 1L;
		
	// Callers pass these names to createNamedQuery, so each must stay identical to the name in its
	// annotation above.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA_APPLICANT_AND_SIFRA_SPONZORSTVA = "MembSponsorship.getAllActiveByIdKupcaApplicantAndSifraSponzorstva";
	public static final String QUERY_NAME_GET_ALL_KUPCI_BY_ID_KUPCA_APPLICANT_AND_SIFRA_SPONZORSTVA = "MembSponsorship.getKupciByIdKupcaApplicantAndSifraSponzorstva";
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA_AND_DATE_SPONSORSHIP = "MembSponsorship.countByIdKupcaAndDateSponsorship";
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA_AND_DATE_SPONSORSHIP_EXCLUDE_ID_KUPCA_APPLICANT = "MembSponsorship.countByIdKupcaAndDateSponsorshipExcludeIdKupcaApplicant";
	// These strings must match the JavaBeans property names taken from the getters. For example,
	// getNMonths gives "NMonths", not "nMonths", because a name whose first two letters are
	// capitals keeps its case.
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String DATE_SPONSORSHIP = "dateSponsorship";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_KUPCA_APPLICANT = "idKupcaApplicant";
	public static final String N_MONTHS = "NMonths";
	public static final String N_YEARS = "NYears";
	public static final String SIFRA_SPONZORSTVA = "sifraSponzorstva";
	public static final String ACQUAINTANCE_DURATION = "acquaintanceDuration";

	private Long id;
	private String akt;
	private LocalDate dateSponsorship;
	private Long idKupca;
	private Long idKupcaApplicant;
	private Integer nMonths;
	private Integer nYears;
	private String sifraSponzorstva;
	private String acquaintanceDuration;

	public MembSponsorship() {
	}

	// Ids come from MEMB_SPONSORSHIP_SEQ. With allocationSize 1, every insert reads the next
	// sequence value, so the database sequence should increment by 1. The id stays null until the
	// entity is persisted.
	@Id
	@SequenceGenerator(name = "MEMB_SPONSORSHIP_ID_GENERATOR", sequenceName = "MEMB_SPONSORSHIP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MEMB_SPONSORSHIP_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// With no @Column, this property maps to the default column AKT.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "DATE_SPONSORSHIP")
	public LocalDate getDateSponsorship() {
		return dateSponsorship;
	}

	public void setDateSponsorship(LocalDate dateSponsorship) {
		this.dateSponsorship = dateSponsorship;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_KUPCA_APPLICANT")
	public Long getIdKupcaApplicant() {
		return idKupcaApplicant;
	}

	public void setIdKupcaApplicant(Long idKupcaApplicant) {
		this.idKupcaApplicant = idKupcaApplicant;
	}

	// Both this count and NYears are stored columns and are edited as 40-point text fields
	// labelled through their caption keys.
	@Column(name = "N_MONTHS")
	@FormProperties(captionKey = "NUMBER_OF_MONTHS", fieldType = FieldType.TEXT_FIELD, widthPoints = 40)
	public Integer getNMonths() {
		return nMonths;
	}

	public void setNMonths(Integer nMonths) {
		this.nMonths = nMonths;
	}

	@Column(name = "N_YEARS")
	@FormProperties(captionKey = "NUMBER_OF_YEARS", fieldType = FieldType.TEXT_FIELD, widthPoints = 40)
	public Integer getNYears() {
		return nYears;
	}

	public void setNYears(Integer nYears) {
		this.nYears = nYears;
	}

	@Column(name = "SIFRA_SPONZORSTVA")
	public String getSifraSponzorstva() {
		return sifraSponzorstva;
	}

	public void setSifraSponzorstva(String sifraSponzorstva) {
		this.sifraSponzorstva = sifraSponzorstva;
	}

	// Being @Transient, this value is lost on reload and comes back null. The form shows it as a
	// horizontal option group of NameValueData beans keyed by their value property.
	@Transient
	@FormProperties(captionKey = "DURATION_NS", fieldType = FieldType.OPTION_GROUP, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value",
			orientationType = OrientationType.HORIZONTAL)
	public String getAcquaintanceDuration() {
		return acquaintanceDuration;
	}

	public void setAcquaintanceDuration(String acquaintanceDuration) {
		this.acquaintanceDuration = acquaintanceDuration;
	}
}
