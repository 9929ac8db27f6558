/*
 * Represents one row of a berth search result for a table. Its class annotation lists five columns
 * in position order 10 to 50: nnprivezNPriveza, nnprivezDolzina, the secondary length, plovilaIme
 * and owner, each by property id and caption key. Two of those columns are not stored but derived
 * when read. getOwner obtains the owner from CommonUtils using kupciIme and kupciPriimek.
 * getNnprivezDolzinaSecondary scales nnprivezDolzina by a factor read from SettingsEJB. Identity
 * for IDComparable matching is the Long secondaryId, not primaryId.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.IDComparable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.util.CommonUtils;

@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id="default", 
		tableProperties = {
		@TableProperties(
		  propertyId = BerthWithVesselsSearchResultData.NNPRIVEZ_N_PRIVEZA,
		  captionKey = "BERTH_NS",
		  position = 10),
		@TableProperties(
		  propertyId = BerthWithVesselsSearchResultData.NNPRIVEZ_DOLZINA,
		  captionKey = "LENGTH_NS",
		  position = 20),
		@TableProperties(
		  propertyId = BerthWithVesselsSearchResultData.NNPRIVEZ_DOLZINA_SECONDARY,
		  captionKey = "SECONDARY_LENGTH",
		  position = 30),
		@TableProperties(
		  propertyId = BerthWithVesselsSearchResultData.PLOVILA_IME,
		  captionKey = "BOAT_NAME",
		  position = 40),
		@TableProperties(
		  propertyId = BerthWithVesselsSearchResultData.OWNER,
		  captionKey = "OWNER_NS",
		  position = 50),
				})
	})
public class BerthWithVesselsSearchResultData implements IDComparable {
	
	// PRIMARY_ID and SECONDARY_ID name the two identifier properties; neither appears among the
	// annotated table columns.
	public static final String PRIMARY_ID = "primaryId";
	public static final String SECONDARY_ID = "secondaryId";
	//table properties ids:
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	public static final String NNPRIVEZ_DOLZINA = "nnprivezDolzina";
	public static final String NNPRIVEZ_SIRINA = "nnprivezSirina";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String OWNER = "owner";
	public static final String NNPRIVEZ_DOLZINA_SECONDARY = "nnprivezDolzinaSecondary";
	
	private String primaryId;
	private Long secondaryId;
	private String nnprivezNPriveza;
	private BigDecimal nnprivezDolzina;
	private BigDecimal nnprivezSirina;
	private String plovilaIme;
	private String kupciPriimek;
	private String kupciIme;
	// owner and nnprivezDolzinaSecondary are written by their getters each time they are read, so
	// they hold the last computed value rather than independent state.
	private String owner;
	private BigDecimal nnprivezDolzinaSecondary;

	public BerthWithVesselsSearchResultData() {}
	
	// Shorter form for a berth without vessel data: delegates with plovilaIme, kupciPriimek and
	// kupciIme set to null.
	public BerthWithVesselsSearchResultData(String primaryId, Long secondaryId, String nnprivezNPriveza, BigDecimal nnprivezDolzina, BigDecimal nnprivezSirina) {
		this(primaryId, secondaryId, nnprivezNPriveza, nnprivezDolzina, nnprivezSirina, null, null, null);
	}

	// owner and nnprivezDolzinaSecondary are not taken here, since their getters compute them from
	// the other fields.
	public BerthWithVesselsSearchResultData(String primaryId, Long secondaryId, String nnprivezNPriveza, BigDecimal nnprivezDolzina, BigDecimal nnprivezSirina, String plovilaIme, String kupciPriimek, String kupciIme) {
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
		this.nnprivezNPriveza = nnprivezNPriveza;
		this.nnprivezDolzina = nnprivezDolzina;
		this.nnprivezSirina = nnprivezSirina;
		this.plovilaIme = plovilaIme;
		this.kupciPriimek = kupciPriimek;
		this.kupciIme = kupciIme;
	}
	
	// Matches on secondaryId through NumberUtils.isEqualTo. The argument is cast to Long, so
	// passing any other type throws ClassCastException, while a null argument passes the cast.
	@Override
	public boolean equalsByID(Object obj) {
		return NumberUtils.isEqualTo(secondaryId, (Long) obj);
	}

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}
	
	public Long getSecondaryId() {
		return secondaryId;
	}

	public void setSecondaryId(Long secondaryId) {
		this.secondaryId = secondaryId;
	}

	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	public BigDecimal getNnprivezDolzina() {
		return nnprivezDolzina;
	}

	public void setNnprivezDolzina(BigDecimal nnprivezDolzina) {
		this.nnprivezDolzina = nnprivezDolzina;
	}

	public BigDecimal getNnprivezSirina() {
		return nnprivezSirina;
	}

	public void setNnprivezSirina(BigDecimal nnprivezSirina) {
		this.nnprivezSirina = nnprivezSirina;
	}

	public String getOwner() {
		// Recomputed on every call from the current first and last name, so a value set through
		// setOwner is replaced the next time this getter runs.
		owner = CommonUtils.getOwnerFromNameAndSurname(kupciIme, kupciPriimek);
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public BigDecimal getNnprivezDolzinaSecondary() {
		// Recomputed on every call from nnprivezDolzina and the static factor as it stands at that
		// moment. A null length gives null without calling multiply, and any value given to the
		// setter is overwritten here.
		nnprivezDolzinaSecondary = Objects.isNull(nnprivezDolzina) ? null : NumberUtils.multiply(nnprivezDolzina, SettingsEJB.secondLengthMeasureFactorStatic); 
		return nnprivezDolzinaSecondary;
	}
	
	public void setNnprivezDolzinaSecondary(BigDecimal nnprivezDolzinaSecondary) {
		this.nnprivezDolzinaSecondary = nnprivezDolzinaSecondary;
	}
	
}
