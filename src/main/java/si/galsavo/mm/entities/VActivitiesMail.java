/*
 * Maps each row of V_ACTIVITIES_MAIL to a JPA entity, exposes it to generic lookup code through
 * ValueNameRetrievable, and uses TablePropertiesSets to declare which four properties a table
 * display shows and in what order. Because the @Id sits on a getter, the persistence provider
 * reads and writes state through the getters and setters, so every mapping annotation belongs on a
 * getter. Every mapped column except SUBSCRIBE is marked not updatable, so an update of a loaded
 * instance can only change SUBSCRIBE. The two Boolean properties are not stored; they are derived
 * from the PREFERRED and SUBSCRIBE strings each time they are read.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The default set names properties through the constants below, so each propertyId must equal a
 * getter's bean property name. Positions 10 to 40 fix the column order, from MAILING first to
 * SUBSCRIBE_V last.
 */
@Entity
@Table(name = "V_ACTIVITIES_MAIL")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VActivitiesMail.NNACTIVITIES_OPIS, captionKey = "MAILING", position = 10),
				@TableProperties(propertyId = VActivitiesMail.NNVRSCORR_OPIS, captionKey = "MAIL_TO", position = 20),
				@TableProperties(propertyId = VActivitiesMail.PREFERRED_BOOL, captionKey = "PREFERRED", position = 30),
				@TableProperties(propertyId = VActivitiesMail.SUBSCRIBE_BOOL, captionKey = "SUBSCRIBE_V", position = 40) })
})
public class VActivitiesMail implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name of the matching getter (getKupciIme gives
	// kupciIme), so the constants can be used wherever a property is named by string, as the
	// annotation above does.
	public static final String AKT = "akt";
	public static final String ID_ACTIVITIES_MAIL = "idActivitiesMail";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_KUPCI_CORRESPONDENCE = "idKupciCorrespondence";
	public static final String KUPCI_CORR_KRAJ = "kupciCorrKraj";
	public static final String KUPCI_CORR_NASLOV = "kupciCorrNaslov";
	public static final String KUPCI_CORR_NDRZAVA = "kupciCorrNdrzava";
	public static final String KUPCI_CORR_POSTA = "kupciCorrPosta";
	public static final String KUPCI_CORR_VRSTA_CORR = "kupciCorrVrstaCorr";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NNACTIVITIES_AKT = "nnactivitiesAkt";
	public static final String NNACTIVITIES_INTERNI_OPIS = "nnactivitiesInterniOpis";
	public static final String NNACTIVITIES_OPIS = "nnactivitiesOpis";
	public static final String SIFRA_AKTIVNOSTI = "sifraAktivnosti";
	public static final String VRSTA_CORR = "vrstaCorr";
	public static final String NNVRSCORR_OPIS = "nnvrscorrOpis";
	public static final String NNVRSCORR_INTERNI_OPIS = "nnvrscorrInterniOpis";
	public static final String PREFERRED = "preferred";
	public static final String SUBSCRIBE = "subscribe";
	public static final String PREFERRED_BOOL = "preferredBool";
	public static final String SUBSCRIBE_BOOL = "subscribeBool";

	// Backing fields for the mapped columns; with property access the provider fills them through
	// the setters rather than directly.
	private String akt;
	private Long idActivitiesMail;
	private Long idKupca;
	private Long idKupciCorrespondence;
	private String kupciCorrKraj;
	private String kupciCorrNaslov;
	private String kupciCorrNdrzava;
	private String kupciCorrPosta;
	private String kupciCorrVrstaCorr;
	private String kupciIme;
	private String kupciPriimek;
	private String nnactivitiesAkt;
	private String nnactivitiesInterniOpis;
	private String nnactivitiesOpis;
	private String sifraAktivnosti;
	private String vrstaCorr;
	private String nnvrscorrOpis;
	private String nnvrscorrInterniOpis;
	private String preferred;
	private String subscribe;
	
	// Not backed by any column: their getters are @Transient and recompute these fields from
	// preferred and subscribe.
	private Boolean preferredBool;
	private Boolean subscribeBool;	

	@Column(name = "AKT", updatable = false)
	public String getAkt() {
		return akt;
	}
	
	public void setAkt(String akt) {
		this.akt = akt;
	}

	// Placing @Id on the getter selects property access for the whole entity. Moving it to the
	// field would switch the provider to field access, and the annotations on the getters would
	// then be ignored.
	@Id	
	@Column(name = "ID_ACTIVITIES_MAIL", updatable = false)
	public Long getIdActivitiesMail() {
		return idActivitiesMail;
	}
	
	public void setIdActivitiesMail(Long idActivitiesMail) {
		this.idActivitiesMail = idActivitiesMail;
	}

	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}
	
	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_KUPCI_CORRESPONDENCE", updatable = false)
	public Long getIdKupciCorrespondence() {
		return idKupciCorrespondence;
	}
	
	public void setIdKupciCorrespondence(Long idKupciCorrespondence) {
		this.idKupciCorrespondence = idKupciCorrespondence;
	}

	@Column(name = "KUPCI_CORR_KRAJ", updatable = false)
	public String getKupciCorrKraj() {
		return kupciCorrKraj;
	}
	
	public void setKupciCorrKraj(String kupciCorrKraj) {
		this.kupciCorrKraj = kupciCorrKraj;
	}

	@Column(name = "KUPCI_CORR_NASLOV", updatable = false)
	public String getKupciCorrNaslov() {
		return kupciCorrNaslov;
	}
	
	public void setKupciCorrNaslov(String kupciCorrNaslov) {
		this.kupciCorrNaslov = kupciCorrNaslov;
	}

	@Column(name = "KUPCI_CORR_NDRZAVA", updatable = false)
	public String getKupciCorrNdrzava() {
		return kupciCorrNdrzava;
	}
	
	public void setKupciCorrNdrzava(String kupciCorrNdrzava) {
		this.kupciCorrNdrzava = kupciCorrNdrzava;
	}

	@Column(name = "KUPCI_CORR_POSTA", updatable = false)
	public String getKupciCorrPosta() {
		return kupciCorrPosta;
	}
	
	public void setKupciCorrPosta(String kupciCorrPosta) {
		this.kupciCorrPosta = kupciCorrPosta;
	}

	@Column(name = "KUPCI_CORR_VRSTA_CORR", updatable = false)
	public String getKupciCorrVrstaCorr() {
		return kupciCorrVrstaCorr;
	}
	
	public void setKupciCorrVrstaCorr(String kupciCorrVrstaCorr) {
		this.kupciCorrVrstaCorr = kupciCorrVrstaCorr;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "NNACTIVITIES_AKT", updatable = false)
	public String getNnactivitiesAkt() {
		return nnactivitiesAkt;
	}
	
	public void setNnactivitiesAkt(String nnactivitiesAkt) {
		this.nnactivitiesAkt = nnactivitiesAkt;
	}

	@Column(name = "NNACTIVITIES_INTERNI_OPIS", updatable = false)
	public String getNnactivitiesInterniOpis() {
		return nnactivitiesInterniOpis;
	}
	
	public void setNnactivitiesInterniOpis(String nnactivitiesInterniOpis) {
		this.nnactivitiesInterniOpis = nnactivitiesInterniOpis;
	}
	
	@Column(name = "NNACTIVITIES_OPIS", updatable = false)
	public String getNnactivitiesOpis() {
		return nnactivitiesOpis;
	}
	
	public void setNnactivitiesOpis(String nnactivitiesOpis) {
		this.nnactivitiesOpis = nnactivitiesOpis;
	}

	@Column(name = "SIFRA_AKTIVNOSTI", updatable = false)
	public String getSifraAktivnosti() {
		return sifraAktivnosti;
	}
	
	public void setSifraAktivnosti(String sifraAktivnosti) {
		this.sifraAktivnosti = sifraAktivnosti;
	}

	@Column(name = "VRSTA_CORR", updatable = false)
	public String getVrstaCorr() {
		return vrstaCorr;
	}
	
	public void setVrstaCorr(String vrstaCorr) {
		this.vrstaCorr = vrstaCorr;
	}

	@Column(name = "NNVRSCORR_OPIS", updatable = false)
	public String getNnvrscorrOpis() {
		return nnvrscorrOpis;
	}
	
	public void setNnvrscorrOpis(String nnvrscorrOpis) {
		this.nnvrscorrOpis = nnvrscorrOpis;
	}

	@Column(name = "NNVRSCORR_INTERNI_OPIS", updatable = false)
	public String getNnvrscorrInterniOpis() {
		return nnvrscorrInterniOpis;
	}
	
	public void setNnvrscorrInterniOpis(String nnvrscorrInterniOpis) {
		this.nnvrscorrInterniOpis = nnvrscorrInterniOpis;
	}
	
	// Read-only like the other columns; this string is the source that getPreferredBool converts.
	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}
	
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
	
	// The only column without updatable = false. A change made through setSubscribe on a managed
	// instance can be written back, while changes to every other property are left out of UPDATE
	// statements.
	@Column(name = "SUBSCRIBE")
	public String getSubscribe() {
		return subscribe;
	}
	
	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}
	
	// Marked @Transient so that property access does not treat these interface getters as columns.
	// The lookup value is the row id, which may be null on an instance that was never loaded.
	@Transient
	@Override
	public Object getValue() {
		return idActivitiesMail;
	}
	
	// The display name for ValueNameRetrievable callers comes from nnactivitiesOpis, the same
	// property the default table shows first.
	@Transient
	@Override
	public String getName() {
		return nnactivitiesOpis;
	}	
	
	// Counterpart of getName that reads the internal description, nnactivitiesInterniOpis, instead
	// of the display one.
	@Transient
	@Override
	public String getInternalDesc() {
		return nnactivitiesInterniOpis;
	}

	@Transient
	public Boolean getPreferredBool() {
		// When StringUtils.isBlank reports preferred as blank, the result is null rather than
		// false; any other string is converted by StringUtils.getBoolFromEngStr. The result
		// overwrites the field on every call, so the field always reflects the current string.
		preferredBool = StringUtils.isBlank(preferred) ? null : StringUtils.getBoolFromEngStr(preferred);
		return preferredBool;
	}
	
	// Only assigns the field. Because the getter recomputes from preferred, a value set here is
	// replaced on the next getPreferredBool call and is never persisted.
	public void setPreferredBool(Boolean preferredBool) {
		this.preferredBool = preferredBool;
	}
	
	@Transient
	public Boolean getSubscribeBool() {
		// Applies the same derivation as getPreferredBool to subscribe. Since SUBSCRIBE is
		// updatable, changing the string through setSubscribe is what changes this result.
		subscribeBool = StringUtils.isBlank(subscribe) ? null : StringUtils.getBoolFromEngStr(subscribe);
		return subscribeBool;
	}
	
	// Like setPreferredBool, this leaves subscribe untouched, so the value is neither persisted
	// nor kept past the next getSubscribeBool call.
	public void setSubscribeBool(Boolean subscribeBool) {
		this.subscribeBool = subscribeBool;
	}
}
