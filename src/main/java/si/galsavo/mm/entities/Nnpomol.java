/*
 * Maps one persisted record keyed by sifra, holding its dimensions, display flags and SVG shape
 * text, and tells the generic table and form tooling how to show and edit it. The @Id sits on
 * getSifra, so JPA reads and writes state through each getter and setter pair, and any getter not
 * marked @Transient becomes a column. The string constants are the property ids that the
 * annotations use to reach those getters, so each must keep matching a getter name. A group of
 * transient getters derives secondary dimensions and a Boolean dockwalk flag from the stored
 * values on every call. The other transient fields only carry data in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.enums.NnpomolType;

@Entity
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nnpomol.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nnpomol.NAZIV, captionKey = "DOCK_NS", position = 20),
				@TableProperties(propertyId = Nnpomol.DOLZINA, captionKey = "LENGTH_NS", position = 30),
				@TableProperties(propertyId = Nnpomol.SIRINA, captionKey = "WIDTH_NS", position = 40),
				@TableProperties(propertyId = Nnpomol.VISINA, captionKey = "HEIGHT_NS", position = 50),
				@TableProperties(propertyId = Nnpomol.ACCESS_CODE, captionKey = "ACCESS_CODE", position = 60)}),
		@TablePropertiesSet(id = Nnpomol.TABLE_PROPERTY_ID_DUAL_MEASUREMENT, tableProperties = {
				@TableProperties(propertyId = Nnpomol.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nnpomol.NAZIV, captionKey = "DOCK_NS", position = 20),
				@TableProperties(propertyId = Nnpomol.DOLZINA, captionKey = "LENGTH_NS", position = 30),
				@TableProperties(propertyId = Nnpomol.DOLZINA_SECONDARY, captionKey = "SECONDARY_LENGTH", position = 35),
				@TableProperties(propertyId = Nnpomol.SIRINA, captionKey = "WIDTH_NS", position = 40),
				@TableProperties(propertyId = Nnpomol.SIRINA_SECONDARY, captionKey = "SECONDARY_WIDTH", position = 45),
				@TableProperties(propertyId = Nnpomol.VISINA, captionKey = "HEIGHT_NS", position = 50),
				@TableProperties(propertyId = Nnpomol.VISINA_SECONDARY, captionKey = "SECONDARY_HEIGHT", position = 55),
				@TableProperties(propertyId = Nnpomol.ACCESS_CODE, captionKey = "ACCESS_CODE", position = 60)})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nnpomol.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Nnpomol.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.NAZIV, captionKey = "DOCK_NS", fieldType = FieldType.TEXT_FIELD, 
						alsoActAsFilter = true, position = 10),
				@FormProperties(propertyId = Nnpomol.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.NNPOMOL_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
				@FormProperties(propertyId = Nnpomol.DOLZINA, captionKey = "LENGTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.SIRINA, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.VISINA, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.BARVA, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
				@FormProperties(propertyId = Nnpomol.ACCESS_CODE, captionKey = "ACCESS_CODE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.HOTSPOT_ZOOM, captionKey = "FAST_ZOOM_SCALE_FACTOR", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.SVG_NAME, captionKey = "SVG", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.SVG_OBLIKA_TOP, captionKey = "TOP_SHAPE", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nnpomol.SVG_OBLIKA_FRONT, captionKey = "FRONT_SHAPE", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nnpomol.PICTURE_UNIT_METER_RATIO, captionKey = "PICTURE_UNIT_METER_RATIO", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpomol.HOTSPOT, captionKey = "HOTSPOT_NS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Nnpomol.DOCKWALK, captionKey = "DOCK_WALK", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Nnpomol.TRANSPARENTNOST, captionKey = "TRANSPARENCY_NS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Nnpomol.DRAW_BOATS_FROM_TOP, captionKey = "DRAW_BOATS_FROM_TOP", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Nnpomol.NOT_PRESENT_ON_GRAPHICS, captionKey = "NOT_DRAWN_ON_MAP", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = Boolean.class)})
})
public class Nnpomol implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	// The @TablePropertiesSets annotation uses this constant as the id of the second layout, so
	// any code choosing that layout must pass the same string.
	public static final String TABLE_PROPERTY_ID_DUAL_MEASUREMENT = "tablePropertyIdDualMeasurement";
	
	// Each value is the bean property name of a getter, for example "sifra" for getSifra, and is
	// what the table and form annotations refer to. Renaming a getter means changing its constant
	// as well.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";
	public static final String DOLZINA = "dolzina";
	public static final String SIRINA = "sirina";
	public static final String VISINA = "visina";
	public static final String NNPOMOL_TYPE = "nnpomolType";
	public static final String BARVA = "barva";
	public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
	public static final String SVG_OBLIKA_FRONT = "svgOblikaFront";
	
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DOCKWALK = "dockwalk";
	public static final String ACCESS_CODE = "accessCode";
	public static final String HOTSPOT = "hotspot";
	public static final String HOTSPOT_ZOOM = "hotspotZoom";
	public static final String TRANSPARENTNOST = "transparentnost";
	public static final String SORT = "sort";
	public static final String ID_SVG_DATA = "idSvgData";
	public static final String DRAW_BOATS_FROM_TOP = "drawBoatsFromTop";
	public static final String PICTURE_UNIT_METER_RATIO = "pictureUnitMeterRatio";
	
	// These are the backing fields for the persisted properties; JPA fills them through the
	// setters because access follows the getters.
	private String sifra;
	private String interniOpis;
	private String naziv;
	private BigDecimal dolzina;
	private BigDecimal sirina;
	private BigDecimal visina;
	private String nnpomolType;
	private String barva;
	private String svgOblikaTop;
	private String svgOblikaFront;
	
	private Long nnlocationId;
	private String dockwalk;
	private String accessCode;
	private String hotspot;
	private BigDecimal hotspotZoom;
	private String transparentnost;
	private Integer sort;
	private Long idSvgData;
	private String drawBoatsFromTop;
	private BigDecimal pictureUnitMeterRatio;
	
	// Property ids for the transient getters below, following the same naming rule as the
	// constants above.
	public static final String DOLZINA_SECONDARY = "dolzinaSecondary";
	public static final String SIRINA_SECONDARY = "sirinaSecondary";
	public static final String VISINA_SECONDARY = "visinaSecondary";
	public static final String DOCKWALK_BOOL = "dockwalkBool";
	public static final String EXCLUDE_HOTSPOT = "excludeHotspot";
	public static final String NOT_PRESENT_ON_GRAPHICS = "notPresentOnGraphics";
	public static final String SVG_NAME = "svgName";
	
	// These hold the last computed secondary value. Each getter overwrites its field, so a value
	// set through the setter lasts only until the next get.
	private BigDecimal dolzinaSecondary;
	private BigDecimal sirinaSecondary;
	private BigDecimal visinaSecondary;
	
	// dockwalkBool is recomputed on each get, like the secondary values; excludeHotspot and
	// notPresentOnGraphics are plain in-memory holders.
	private Boolean dockwalkBool;
	private Boolean excludeHotspot;
	private Boolean notPresentOnGraphics;
	
	// These values are never loaded from or stored to the table, so a freshly loaded entity has
	// them null until code sets them.
	private String svgName;
	private String areaCode;
	private List<String> areaCodes;
	
    public Nnpomol() {
	}
    
    // Placing @Id on the getter makes sifra the primary key and puts the whole entity on property
    // access. Its column name, like that of naziv, comes from the property name.
    @Id
	public String getSifra() {
		return sifra;
	}
    
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	public String getNaziv() {
		return naziv;
	}
	
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	@Column(name="DOLZINA")
	public BigDecimal getDolzina() {
		return dolzina;
	}
	
	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}
	
	@Column(name="SIRINA")
	public BigDecimal getSirina() {
		return sirina;
	}
	
	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
	
	@Column(name="VISINA")
	public BigDecimal getVisina() {
		return visina;
	}
	
	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}

    // The ValueNameRetrievable accessors are marked @Transient so property access does not map
    // them as extra columns. getValue exposes the key sifra, and getName exposes the naziv text.
    @Transient
    @Override
	public Object getValue() {
		return sifra;
	}

    @Transient
    @Override
	public String getName() {
		return naziv;
	}

    @Column(name="NNPOMOL_TYPE")
	public String getNnpomolType() {
		return nnpomolType;
	}

	public void setNnpomolType(String nnpomolType) {
		this.nnpomolType = nnpomolType;
	}

	@Column(name="BARVA")
	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	@Column(name="SVG_OBLIKA_TOP")
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	@Column(name="SVG_OBLIKA_FRONT")
	public String getSvgOblikaFront() {
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}
	
	@Transient
    @Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name="DOCKWALK")
	public String getDockwalk() {
		return dockwalk;
	}
	
	public void setDockwalk(String dockwalk) {
		this.dockwalk = dockwalk;
	}
	
	@Column(name="ACCESS_CODE")
	public String getAccessCode() {
		return accessCode;
	}
	
	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	@Column(name="HOTSPOT")
	public String getHotspot() {
		return hotspot;
	}

	public void setHotspot(String hotspot) {
		this.hotspot = hotspot;
	}

	@Column(name="HOTSPOT_ZOOM")
	public BigDecimal getHotspotZoom() {
		return hotspotZoom;
	}
	
	public void setHotspotZoom(BigDecimal hotspotZoom) {
		this.hotspotZoom = hotspotZoom;
	}

	@Column(name="TRANSPARENTNOST")
	public String getTransparentnost() {
		return transparentnost;
	}
	
	public void setTransparentnost(String transparentnost) {
		this.transparentnost = transparentnost;
	}
	
	// The escaped quotes make SORT a delimited identifier, which the database matches exactly as
	// written instead of reading it as a plain name.
	@Column(name="\"SORT\"")
	public Integer getSort() {
		return sort;
	}
	
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	@Column(name="ID_SVG_DATA")
	public Long getIdSvgData() {
		return idSvgData;
	}
	
	public void setIdSvgData(Long idSvgData) {
		this.idSvgData = idSvgData;
	}

	@Column(name="DRAW_BOATS_FROM_TOP")
	public String getDrawBoatsFromTop() {
		return drawBoatsFromTop;
	}

	public void setDrawBoatsFromTop(String drawBoatsFromTop) {
		this.drawBoatsFromTop = drawBoatsFromTop;
	}

	@Column(name="PICTURE_UNIT_METER_RATIO")
	public BigDecimal getPictureUnitMeterRatio() {
		return pictureUnitMeterRatio;
	}

	public void setPictureUnitMeterRatio(BigDecimal pictureUnitMeterRatio) {
		this.pictureUnitMeterRatio = pictureUnitMeterRatio;
	}

	@Transient
	public BigDecimal getDolzinaSecondary() {
		// The value is recomputed on each call from dolzina and the static factor in SettingsEJB,
		// so a changed factor shows up on the next read of every instance. With dolzina 12.5 and a
		// factor of 2, NumberUtils.multiply yields their product, 25, which is stored in the field
		// and returned. A null dolzina gives null without calling multiply.
		dolzinaSecondary = dolzina == null ? null : NumberUtils.multiply(dolzina, SettingsEJB.secondLengthMeasureFactorStatic);
		return dolzinaSecondary;
	}

	public void setDolzinaSecondary(BigDecimal dolzinaSecondary) {
		this.dolzinaSecondary = dolzinaSecondary;
	}

	@Transient
	public BigDecimal getSirinaSecondary() {
		// Same rule as getDolzinaSecondary, applied to sirina.
		sirinaSecondary = sirina == null ? null : NumberUtils.multiply(sirina, SettingsEJB.secondLengthMeasureFactorStatic);
		return sirinaSecondary;
	}

	public void setSirinaSecondary(BigDecimal sirinaSecondary) {
		this.sirinaSecondary = sirinaSecondary;
	}

	@Transient
	public BigDecimal getVisinaSecondary() {
		// Same rule again, applied to visina; a null visina gives null.
		visinaSecondary = visina == null ? null : NumberUtils.multiply(visina, SettingsEJB.secondLengthMeasureFactorStatic);
		return visinaSecondary;
	}

	public void setVisinaSecondary(BigDecimal visinaSecondary) {
		this.visinaSecondary = visinaSecondary;
	}

	@Transient
	public Boolean getDockwalkBool() {
		// A dockwalk that StringUtils.isBlank reports as blank gives null rather than false. Any
		// other text is turned into a Boolean by StringUtils.getBoolFromStr with true as its
		// second argument. The result replaces whatever setDockwalkBool stored.
		dockwalkBool = StringUtils.isBlank(dockwalk) ? null : StringUtils.getBoolFromStr(dockwalk, true);
		return dockwalkBool;
	}

	public void setDockwalkBool(Boolean dockwalkBool) {
		this.dockwalkBool = dockwalkBool;
	}

	@Transient
	public Boolean getExcludeHotspot() {
		return excludeHotspot;
	}

	public void setExcludeHotspot(Boolean excludeHotspot) {
		this.excludeHotspot = excludeHotspot;
	}

	@Transient
	public Boolean getNotPresentOnGraphics() {
		return notPresentOnGraphics;
	}

	public void setNotPresentOnGraphics(Boolean notPresentOnGraphics) {
		this.notPresentOnGraphics = notPresentOnGraphics;
	}
	
	@Transient
	public String getSvgName() {
		return svgName;
	}

	public void setSvgName(String svgName) {
		this.svgName = svgName;
	}

	@Transient
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Transient
	public List<String> getAreaCodes() {
		return areaCodes;
	}

	public void setAreaCodes(List<String> areaCodes) {
		this.areaCodes = areaCodes;
	}
	
	@Transient
	public NnpomolType getDockType() {
		// Converts the stored nnpomolType code through NnpomolType.fromCode on every call, with
		// nothing cached. Being @Transient, it maps no column.
		return NnpomolType.fromCode(nnpomolType);
	}
}
