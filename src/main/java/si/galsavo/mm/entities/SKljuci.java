/*
 * Maps one S_KLJUCI row, keyed by a caller-supplied string code. The row holds a numeric stevec
 * together with a prefix, suffix, format, type, series, and day, month, year and reset values. The
 * @Version column gives optimistic locking, so two sessions cannot both commit changes to the same
 * row from the same version. CounterTag lists percent-delimited placeholder tokens. As a
 * ValueNameRetrievable the entity presents its code alike as value, name and internal description,
 * while electronicDevice lives only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * In the default table set, DESCRIPTION and INTERNAL_DESCRIPTION sit in the last positions and are
 * hidden, and TIP and SERIES appear only in the form. Every form field is a plain text field,
 * including the numeric stevec.
 */
@Entity
@Table(name = "S_KLJUCI")
@TablePropertiesSets(
	tablePropertiesSets = { 
		@TablePropertiesSet(id="default", tableProperties = {
			@TableProperties(propertyId = SKljuci.IDKLJUC, captionKey = "CODE_NS", position = 10),
			@TableProperties(propertyId = SKljuci.STEVEC, captionKey = "COUNTER_NS", position = 20),
			@TableProperties(propertyId = SKljuci.PREDPONA, captionKey = "PREFIX_NS", position = 30),
			@TableProperties(propertyId = SKljuci.PRIPONA, captionKey = "SUFFIX_NS", position = 40),
			@TableProperties(propertyId = SKljuci.FORMAT, captionKey = "FORMAT_NS", position = 50),
			@TableProperties(propertyId = SKljuci.DESCRIPTION, captionKey = "COUNTER_NS", position = 60,
					visible=false),
			@TableProperties(propertyId = SKljuci.INTERNAL_DESCRIPTION, captionKey = "COUNTER_NS", position = 70,
					visible=false)
		}),
	}
)
@FormPropertiesSets(
	formPropertiesSets = { 
		@FormPropertiesSet(id="default", formProperties = {
			@FormProperties(propertyId = SKljuci.IDKLJUC, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.STEVEC, captionKey = "COUNTER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.PREDPONA, captionKey = "PREFIX_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.PRIPONA, captionKey = "SUFFIX_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.FORMAT, captionKey = "FORMAT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.TIP, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SKljuci.SERIES, captionKey = "DOCUMENT_NUMBERING_CODE", fieldType = FieldType.TEXT_FIELD),
		}),
	}
)
public class SKljuci implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	// Property names matching the getters, referenced by the table and form annotations and by
	// getCodebookFields.
	public static final String IDKLJUC = "idkljuc";
	public static final String STEVEC = "stevec";
	public static final String DATUM = "datum";
	public static final String DAN = "dan";
	public static final String LETO = "leto";
	public static final String MESEC = "mesec";
	public static final String RESET = "reset";
	public static final String VIDEN = "viden";
	public static final String PREDPONA = "predpona";
	public static final String PRIPONA = "pripona";
	public static final String TIP = "tip";
	public static final String FORMAT = "format";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String SERIES = "series";
	
    private String idkljuc;
    private Long stevec;
    private Date datum;
    private Integer dan;
    private Integer leto;
    private Integer mesec;
    private Integer reset;
    private Integer viden;
    private String predpona;
    private String pripona;
    private String tip;
    private String format;
    private String description;
    private String internalDescription;
    private String series;
    @Version
    private Long version;
    
    // Kept only on the object: its getter is @Transient, so no column backs it and a reloaded row
    // starts with it null.
    private String electronicDevice;
    
	// Each tag is a literal wrapped in percent signs, and the upper- and lower-case date forms are
	// separate constants, so matching %YYYY% does not match %yyyy%. %YY% is not a substring of
	// %YYYY%, so replacing one never disturbs the other.
	public enum CounterTag {
		LOCATION_DOCUMENT_NUMBERING_CODE("%LOCATION_DOCUMENT_NUMBERING_CODE%"),
		COMPUTER_LOCATION("%LOCATION%"),
		CASHIERNR("%CASHIERNR%"),
		YEAR_YYYY("%YYYY%"),
		YEAR_YY("%YY%"),
		MONTH("%MM%"),
		DAY("%DD%"),
		YEAR_YYYY_LOWER("%yyyy%"),
		YEAR_YY_LOWER("%yy%"),
		MONTH_LOWER("%mm%"),
		DAY_LOWER("%dd%");
		
		private final String tag;
		
		private CounterTag(String tag) {
			this.tag = tag;
		}
		
		public String getTag() {
			return tag;
		}
	}

    // Returns a new list on each call, naming the same nine properties in the same order as the
    // default form set; IDKLJUC is the only entry built with the six-argument CodebookField
    // constructor.
    @Transient
    public List<CodebookField> getCodebookFields() {
    	List<CodebookField> fields = new ArrayList<>();
    	fields.add(new CodebookField(IDKLJUC, true,true,false,false,true));
    	fields.add(new CodebookField(STEVEC, false,false,false));
    	fields.add(new CodebookField(DESCRIPTION, false,false,false));
    	fields.add(new CodebookField(INTERNAL_DESCRIPTION, false,false,false));
    	fields.add(new CodebookField(PREDPONA, false,false,false));
    	fields.add(new CodebookField(PRIPONA, false,false,false));
    	fields.add(new CodebookField(FORMAT, false,false,false));
    	fields.add(new CodebookField(TIP, false,false,false));
    	fields.add(new CodebookField(SERIES, false,false,false));
    	return fields;
    }
    
    // No generator is declared, so the code must be set before persisting; it is also what
    // getValue, getName and getInternalDesc return.
    @Id
    public String getIdkljuc() {
        return idkljuc;
    }

    public void setIdkljuc(String idkljuc) {
        this.idkljuc = idkljuc;
    }

    public Integer getDan() {
        return dan;
    }

    public void setDan(Integer dan) {
        this.dan = dan;
    }
 
    // TemporalType.DATE stores only the calendar date, so any time of day on the Date is dropped
    // on write.
    @Temporal(TemporalType.DATE)
	public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public Integer getLeto() {
        return leto;
    }

    public void setLeto(Integer leto) {
        this.leto = leto;
    }

    public Integer getMesec() {
        return mesec;
    }

    public void setMesec(Integer mesec) {
        this.mesec = mesec;
    }

    public String getPredpona() {
        return predpona;
    }

    public void setPredpona(String predpona) {
        this.predpona = predpona;
    }

    public String getPripona() {
        return pripona;
    }

    public void setPripona(String pripona) {
        this.pripona = pripona;
    }

    @Column(name = "RESET")
    public Integer getReset() {
        return reset;
    }

    public void setReset(Integer reset) {
        this.reset = reset;
    }

    public Long getStevec() {
        return stevec;
    }

    public void setStevec(Long stevec) {
        this.stevec = stevec;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Integer getViden() {
        return viden;
    }

    public void setViden(Integer viden) {
        this.viden = viden;
    }

	public String getFormat() {
		return format;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	public String getSeries() {
		return series;
	}
	
	public void setSeries(String series) {
		this.series = series;
	}
	
    // The provider increments this on each update and checks it at flush; a write from a stale
    // copy fails with an OptimisticLockException instead of overwriting a newer stevec.
    @Version
    public Long getVersion() {
        return version;
    }

	public void setVersion(Long version) {
		this.version = version;
	}
	
	@Transient
	public String getElectronicDevice() {
		return electronicDevice;
	}

	public void setElectronicDevice(String electronicDevice) {
		this.electronicDevice = electronicDevice;
	}

	// All three interface methods return idkljuc, so anything that displays this entity through
	// the interface sees the raw code, never the description fields.
	@Transient
	@Override
	public Object getValue() {
		return idkljuc;
	}

	@Transient
	@Override
	public String getName() {
		return idkljuc;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return idkljuc;
	}
	
	
	// True only when reset equals 1; a value of 0 or 2 gives false.
	@Transient
	public boolean shouldReset() {
		return NumberUtils.isEqualTo(reset, 1);
	}
}
