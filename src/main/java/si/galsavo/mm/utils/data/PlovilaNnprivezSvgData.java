/*
 * Holds one flat record of values for an SVG drawing: identifiers, a date range, and size,
 * translation and rotation values with the Plovila suffix alongside a parallel set with the
 * Priveza suffix. It also carries shape, colour and placing strings. It has no logic: values go in
 * through the 29-argument constructor or the setters and come back unchanged through the getters.
 * Of the 34 fields, five are outside that constructor (barvaPlovila, svgOblikaPlovila, robPlovila,
 * barvaRobaPlovila, sirinaRobaPlovila), so a caller who needs them must call their setters after
 * construction.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

import si.galsavo.mm.entities.VRezervac;

public class PlovilaNnprivezSvgData {
	
	/**
	 * Stored by reference, not copied, so later changes made through the same object elsewhere are
	 * seen through this record.
	 */
	private VRezervac rezervac;
	/**
	 * Neither id is checked against idPrivez or rezervac; the record keeps whatever pair the
	 * caller passes.
	 */
	private Long primaryId;
	private Long secondaryId;
	/**
	 * java.util.Date is mutable and the caller's instance is kept, so changing that Date after
	 * construction changes this record's range as well.
	 */
	private Date datumOd;
	private Date datumDo;
	private Long idPrivez;
	private String imePlovila;
	private String tipPlovila;
	/**
	 * BigDecimal values are kept exactly as given, with their scale; nothing here rounds, converts
	 * units or checks for negatives.
	 */
	private BigDecimal dolzinaPlovila;
	private BigDecimal sirinaPlovila;
	/**
	 * The translation and rotation values of the Plovila set are never combined with the Priveza
	 * set in this class; any placement arithmetic happens in the code that reads them.
	 */
	private BigDecimal transXPlovila;
	private BigDecimal transYPlovila;
	private BigDecimal rotDegreesPlovila;
	/**
	 * The Priveza set mirrors the five Plovila values above (length, width, x, y, rotation) and
	 * follows them in the same order in the constructor.
	 */
	private BigDecimal dolzinaPriveza;
	private BigDecimal sirinaPriveza;
	private BigDecimal transXPriveza;
	private BigDecimal transYPriveza;
	private BigDecimal rotDegreesPriveza;
	/**
	 * These are free strings, not enums, so any value is accepted and no check is done on them.
	 */
	private String objectType;
	private String nntipType;
	private String barva;
	private String svgOblikaTop;
	private String svgOblikaFront;
	/**
	 * visinaPlovila is set from the constructor argument that comes after the two svg shape
	 * strings, not next to the other Plovila sizes.
	 */
	private BigDecimal visinaPlovila;
	
	private String nnobjektOblika;
	private String centerPozicijaPlovila;

	/**
	 * These three placing strings are the last three constructor arguments; because they are all
	 * Strings, swapping two of them still compiles but stores values in the wrong fields.
	 */
	private String berthNamePlacing;
	private String boatGroupPlacing;
	private String boatPlacing;
	/**
	 * From here to the end of the field list, none of the values are set by the full constructor;
	 * each stays null until its setter is called.
	 */
	private String barvaPlovila;
	private String svgOblikaPlovila;
	/**
	 * Boxed Boolean with three states (null, true, false); unboxing a null into a primitive
	 * boolean throws NullPointerException.
	 */
	private Boolean robPlovila;
	private String barvaRobaPlovila;
	private BigDecimal sirinaRobaPlovila;
	
	/**
	 * Leaves every field null, for callers that fill the record only through setters.
	 */
	public PlovilaNnprivezSvgData() {
		
	}

	/**
	 * Argument order matters: neighbouring parameters often share a type (five BigDecimals for
	 * Plovila, then five for Priveza), so a swap compiles silently and puts a value in the wrong
	 * field.
	 */
	public PlovilaNnprivezSvgData(VRezervac rezervac, Long primaryId, Long secondaryId, Date datumOd, Date datumDo, Long idPrivez, 
			String imePlovila, String tipPlovila, BigDecimal dolzinaPlovila, BigDecimal sirinaPlovila, BigDecimal transXPlovila,
			BigDecimal transYPlovila, BigDecimal rotDegreesPlovila, BigDecimal dolzinaPriveza, BigDecimal sirinaPriveza,
			BigDecimal transXPriveza, BigDecimal transYPriveza, BigDecimal rotDegreesPriveza, String objectType, String nntipType, String barva, String svgOblikaTop, String svgOblikaFront, 
			BigDecimal visinaPlovila, String nnobjektOblika, String centerPozicijaPlovila, String berthNamePlacing, String boatGroupPlacing, String boatPlacing) {
		this.rezervac = rezervac;
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.idPrivez = idPrivez;
		this.imePlovila = imePlovila;
		this.tipPlovila = tipPlovila;
		this.dolzinaPlovila = dolzinaPlovila;
		this.sirinaPlovila = sirinaPlovila;
		this.transXPlovila = transXPlovila;
		this.transYPlovila = transYPlovila;
		this.rotDegreesPlovila = rotDegreesPlovila;
		this.dolzinaPriveza = dolzinaPriveza;
		this.sirinaPriveza = sirinaPriveza;
		this.transXPriveza = transXPriveza;
		this.transYPriveza = transYPriveza;
		this.rotDegreesPriveza = rotDegreesPriveza;
		this.objectType = objectType;
		this.nntipType = nntipType;
		this.barva = barva;
		this.svgOblikaTop = svgOblikaTop;
		this.svgOblikaFront = svgOblikaFront;
		this.visinaPlovila = visinaPlovila;
		this.nnobjektOblika = nnobjektOblika;
		this.centerPozicijaPlovila = centerPozicijaPlovila;
		this.berthNamePlacing = berthNamePlacing;
		this.boatGroupPlacing = boatGroupPlacing;
		this.boatPlacing = boatPlacing;
	}



	public VRezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(VRezervac rezervac) {
		this.rezervac = rezervac;
	}

	public Long getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(Long primaryId) {
		this.primaryId = primaryId;
	}

	public Long getSecondaryId() {
		return secondaryId;
	}

	public void setSecondaryId(Long secondaryId) {
		this.secondaryId = secondaryId;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it also changes this record.
	 */
	public Date getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(Date datumOd) {
		this.datumOd = datumOd;
	}

	public Date getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}

	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getImePlovila() {
		return imePlovila;
	}

	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}

	public String getTipPlovila() {
		return tipPlovila;
	}

	public void setTipPlovila(String tipPlovila) {
		this.tipPlovila = tipPlovila;
	}

	public BigDecimal getDolzinaPlovila() {
		return dolzinaPlovila;
	}

	public void setDolzinaPlovila(BigDecimal dolzinaPlovila) {
		this.dolzinaPlovila = dolzinaPlovila;
	}

	public BigDecimal getSirinaPlovila() {
		return sirinaPlovila;
	}

	public void setSirinaPlovila(BigDecimal sirinaPlovila) {
		this.sirinaPlovila = sirinaPlovila;
	}

	public BigDecimal getTransXPlovila() {
		return transXPlovila;
	}

	public void setTransXPlovila(BigDecimal transXPlovila) {
		this.transXPlovila = transXPlovila;
	}

	public BigDecimal getTransYPlovila() {
		return transYPlovila;
	}

	public void setTransYPlovila(BigDecimal transYPlovila) {
		this.transYPlovila = transYPlovila;
	}

	public BigDecimal getRotDegreesPlovila() {
		return rotDegreesPlovila;
	}

	public void setRotDegreesPlovila(BigDecimal rotDegreesPlovila) {
		this.rotDegreesPlovila = rotDegreesPlovila;
	}

	public BigDecimal getDolzinaPriveza() {
		return dolzinaPriveza;
	}

	public void setDolzinaPriveza(BigDecimal dolzinaPriveza) {
		this.dolzinaPriveza = dolzinaPriveza;
	}

	public BigDecimal getSirinaPriveza() {
		return sirinaPriveza;
	}

	public void setSirinaPriveza(BigDecimal sirinaPriveza) {
		this.sirinaPriveza = sirinaPriveza;
	}

	public BigDecimal getTransXPriveza() {
		return transXPriveza;
	}

	public void setTransXPriveza(BigDecimal transXPriveza) {
		this.transXPriveza = transXPriveza;
	}

	public BigDecimal getTransYPriveza() {
		return transYPriveza;
	}

	public void setTransYPriveza(BigDecimal transYPriveza) {
		this.transYPriveza = transYPriveza;
	}

	public BigDecimal getRotDegreesPriveza() {
		return rotDegreesPriveza;
	}

	public void setRotDegreesPriveza(BigDecimal rotDegreesPriveza) {
		this.rotDegreesPriveza = rotDegreesPriveza;
	}

	/**
	 * barvaPlovila is a separate field from barva, which the constructor sets; this one is filled
	 * only through its setter.
	 */
	public String getBarvaPlovila() {
		return barvaPlovila;
	}

	public void setBarvaPlovila(String barvaPlovila) {
		this.barvaPlovila = barvaPlovila;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getNntipType() {
		return nntipType;
	}

	public void setNntipType(String nntipType) {
		this.nntipType = nntipType;
	}

	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	public String getSvgOblikaFront() {
		
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}

	/**
	 * Separate from svgOblikaTop and svgOblikaFront; this value is never set by the constructor
	 * and is null until setSvgOblikaPlovila is called.
	 */
	public String getSvgOblikaPlovila() {
		return svgOblikaPlovila;
	}

	public void setSvgOblikaPlovila(String svgOblikaPlovila) {
		this.svgOblikaPlovila = svgOblikaPlovila;
	}

	public BigDecimal getVisinaPlovila() {
		return visinaPlovila;
	}

	public void setVisinaPlovila(BigDecimal visinaPlovila) {
		this.visinaPlovila = visinaPlovila;
	}

	public String getNnobjektOblika() {
		return nnobjektOblika;
	}

	public void setNnobjektOblika(String nnobjektOblika) {
		this.nnobjektOblika = nnobjektOblika;
	}

	public String getCenterPozicijaPlovila() {
		return centerPozicijaPlovila;
	}

	public void setCenterPozicijaPlovila(String centerPozicijaPlovila) {
		this.centerPozicijaPlovila = centerPozicijaPlovila;
	}

	public String getBerthNamePlacing() {
		return berthNamePlacing;
	}

	public void setBerthNamePlacing(String berthNamePlacing) {
		this.berthNamePlacing = berthNamePlacing;
	}

	public String getBoatGroupPlacing() {
		return boatGroupPlacing;
	}

	public void setBoatGroupPlacing(String boatGroupPlacing) {
		this.boatGroupPlacing = boatGroupPlacing;
	}

	public String getBoatPlacing() {
		return boatPlacing;
	}

	public void setBoatPlacing(String boatPlacing) {
		this.boatPlacing = boatPlacing;
	}

	/**
	 * May return null when the setter was never called.
	 */
	public Boolean getRobPlovila() {
		return robPlovila;
	}

	public void setRobPlovila(Boolean robPlovila) {
		this.robPlovila = robPlovila;
	}

	public String getBarvaRobaPlovila() {
		return barvaRobaPlovila;
	}

	public void setBarvaRobaPlovila(String barvaRobaPlovila) {
		this.barvaRobaPlovila = barvaRobaPlovila;
	}

	/**
	 * Null unless setSirinaRobaPlovila was called, because the full constructor does not touch
	 * this field.
	 */
	public BigDecimal getSirinaRobaPlovila() {
		return sirinaRobaPlovila;
	}

	public void setSirinaRobaPlovila(BigDecimal sirinaRobaPlovila) {
		this.sirinaRobaPlovila = sirinaRobaPlovila;
	}
	


}
