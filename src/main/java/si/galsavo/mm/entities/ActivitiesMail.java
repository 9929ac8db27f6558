/*
 * Persistent setting in ACTIVITIES_MAIL that ties an idKupca to an activity code (sifraAktivnosti)
 * and a correspondence type, with preferred and subscribe flags stored as 'Y'/'N'. Rows are found
 * through three named queries that all match only akt = 'Y'. The third query picks subscribed rows
 * whose correspondence type has a given nntipcorr, taken either from the row's own vrstaCorr or
 * from a linked KupciCorrespondence record. The form set edits the activity, the correspondence
 * type and both flags, plus a transient address.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * VRSTA_CORR is an option group over Nnvrscorr beans and SIFRA_AKTIVNOSTI a combo box over
 * Nnactivity beans, both keyed by their String sifra to match the String columns here. Both check
 * boxes store "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "ACTIVITIES_MAIL")
@NamedQueries({
	// The third query branches on idKupciCorrespondence. When it is null, the row's own vrstaCorr
	// must be a Nnvrscorr code whose tip equals :nntipcorr. When it is set, that vrstaCorr is
	// ignored, and the linked KupciCorrespondence must have the same idKupca, akt 'Y' and a
	// vrstaCorr of that tip. Example: for idKupca 5, a row pointing at correspondence 12 matches
	// only if record 12 has idKupca 5 and akt 'Y'. The single :nntipcorr parameter is bound once
	// and used in both branches.
	@NamedQuery(name = ActivitiesMail.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA,
			query = "SELECT A FROM ActivitiesMail A " +
							"WHERE A.idKupca = :idKupca " +
							"AND A.akt = 'Y'"),
	@NamedQuery(name = ActivitiesMail.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_KUPCA_AND_SIFRA_AKTIVNOSTI,
			query = "SELECT COUNT(A) FROM ActivitiesMail A " +
							"WHERE A.idKupca = :idKupca " +
							"AND A.sifraAktivnosti = :sifraAktivnosti " +
							"AND A.akt = 'Y'"),
	@NamedQuery(name = ActivitiesMail.QUERY_NAME_GET_ALL_ACTIVE_SUBSCRIBED_BY_ID_KUPCA_AND_SIFRA_AKTIVNOSTI_AND_NNTIPCORR,
			query = "SELECT A FROM ActivitiesMail A " + 
							"WHERE A.idKupca = :idKupca " +
							"AND A.sifraAktivnosti = :sifraAktivnosti " + 
							"AND A.akt = 'Y' " + 
							"AND A.subscribe = 'Y' " + 
							"AND ((A.idKupciCorrespondence IS NULL " + 
									"AND A.vrstaCorr IN (SELECT VS.sifra FROM Nnvrscorr VS WHERE VS.tip = :nntipcorr) ) " + 
								"OR (A.idKupciCorrespondence IS NOT NULL " +
									"AND A.idKupciCorrespondence IN (SELECT KC.id FROM KupciCorrespondence KC WHERE KC.idKupca = A.idKupca " + 
											" AND KC.akt = 'Y' AND KC.vrstaCorr IN (SELECT VC.sifra FROM Nnvrscorr VC WHERE VC.tip = :nntipcorr) ) ) )")
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
											@FormProperties(propertyId = ActivitiesMail.SIFRA_AKTIVNOSTI, captionKey = "MAILING",
															fieldType = FieldType.COMBO_BOX, beanClass = Nnactivity.class, beanIdClass = String.class, beanPropertyId = "sifra"),
											@FormProperties(propertyId = ActivitiesMail.VRSTA_CORR, captionKey = "MAIL_TO",
															fieldType = FieldType.OPTION_GROUP, beanClass = Nnvrscorr.class, beanIdClass = String.class, beanPropertyId = "sifra"),
											@FormProperties(propertyId = ActivitiesMail.ADDRESS, captionKey = "ADDRESS_NS",
															fieldType = FieldType.TEXT_FIELD),											
											@FormProperties(propertyId = ActivitiesMail.PREFERRED, captionKey = "PREFERRED",
															fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
											@FormProperties(propertyId = ActivitiesMail.SUBSCRIBE, captionKey = "SUBSCRIBE_V",
															fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		})

public class ActivitiesMail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Keys for createNamedQuery, tied to the @NamedQuery names above by these constants. The COUNT
	// query yields a Long, 0 when the idKupca has no active row for that sifraAktivnosti.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA = "ActivitiesMail.getAllActiveByIdKupca";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_KUPCA_AND_SIFRA_AKTIVNOSTI = "ActivitiesMail.countAllActiveByIdKupcaAndSifraAktivnosti";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_SUBSCRIBED_BY_ID_KUPCA_AND_SIFRA_AKTIVNOSTI_AND_NNTIPCORR = "ActivitiesMail.getAllActiveSubscribedByIdKupcaAndSifraAktivnostiNntipcorr";
	
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ID_KUPCA = "idKupca";
	public static final String SIFRA_AKTIVNOSTI = "sifraAktivnosti";
	public static final String VRSTA_CORR = "vrstaCorr";
	public static final String ID_KUPCI_CORRESPONDENCE = "idKupciCorrespondence";
	public static final String PREFERRED = "preferred";
	public static final String SUBSCRIBE = "subscribe";
	public static final String ADDRESS = "address";
	
	// Backing storage only: @Id on getId selects property access, so mapping annotations belong on
	// the getters.
	private Long id;
	private String akt;
	private Long idKupca;
	private String sifraAktivnosti;
	private String vrstaCorr;
	private Long idKupciCorrespondence;
	private String preferred;
	private String subscribe;
	private String address;
	
	public ActivitiesMail() {}

	// No @Column, so the key maps to a column named after the property; it stays null until
	// persist draws from ACTIVITIES_MAIL_ID_SEQ, one sequence call per row.
	@Id
	@SequenceGenerator(name = "ACTIVITIES_MAIL_ID_GENERATOR", sequenceName = "ACTIVITIES_MAIL_ID_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACTIVITIES_MAIL_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// akt also has no @Column; the queries treat only 'Y' as active, so a null or any other value
	// hides the row from all three.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "SIFRA_AKTIVNOSTI")
	public String getSifraAktivnosti() {
		return sifraAktivnosti;
	}

	public void setSifraAktivnosti(String sifraAktivnosti) {
		this.sifraAktivnosti = sifraAktivnosti;
	}

	@Column(name = "VRSTA_CORR")
	public String getVrstaCorr() {
		return vrstaCorr;
	}

	public void setVrstaCorr(String vrstaCorr) {
		this.vrstaCorr = vrstaCorr;
	}

	// Optional link to a KupciCorrespondence id; whether it is null decides which branch of the
	// subscribed query applies to this row.
	@Column(name = "ID_KUPCI_CORRESPONDENCE")
	public Long getIdKupciCorrespondence() {
		return idKupciCorrespondence;
	}

	public void setIdKupciCorrespondence(Long idKupciCorrespondence) {
		this.idKupciCorrespondence = idKupciCorrespondence;
	}

	@Column(name = "PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Column(name = "SUBSCRIBE")
	public String getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}
	
	// Transient, so text entered in the form's address field is never written to ACTIVITIES_MAIL,
	// and the value is null on loaded rows until a caller sets it.
	@Transient
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
