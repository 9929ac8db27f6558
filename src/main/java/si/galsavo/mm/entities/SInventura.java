/*
 * Maps one row of S_INVENTURA through getter annotations. Each row ties a dated entry to a
 * location id, a status code, a user, a finish date, a comment and a document id. The two named
 * queries fetch the entries that carry the latest datum for one location; the second looks only
 * among rows with a given status. Status is stored as a raw code string. The nested
 * InventoryStatus enum turns that code into a constant for logic and into translated combo-box
 * options, which the default form binds through their value property.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "S_INVENTURA")
@NamedQueries({
	// Matches every row whose datum equals the location's maximum, so two entries sharing that
	// exact timestamp both come back, and a location with no rows yields none. In the status
	// variant the maximum is taken only over rows with that status: with an open entry on day 5
	// and a closed one on day 9, asking for the open status still returns the day 5 entry.
	@NamedQuery(name=SInventura.QUERY_NAME_GET_LAST_BY_ID_LOKACIJA, query="SELECT S FROM SInventura S WHERE S.idLokacija = :idLokacija "
			+ "AND S.datum = (SELECT MAX(S2.datum) FROM SInventura S2 WHERE S2.idLokacija = :idLokacija)"),
	@NamedQuery(name=SInventura.QUERY_NAME_GET_LAST_BY_ID_LOKACIJA_AND_STATUS, query="SELECT S FROM SInventura S WHERE S.idLokacija = :idLokacija "
			+ "AND S.status = :status "
			+ "AND S.datum = (SELECT MAX(S2.datum) FROM SInventura S2 WHERE S2.idLokacija = :idLokacija AND S2.status = :status)")
})
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
			@FormProperties(propertyId=SInventura.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD,
					dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId=SInventura.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId=SInventura.FINISH_DATE, captionKey = "FINISHED_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId=SInventura.COMMENT, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_AREA)
		}),
	})
public class SInventura implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Names passed to the entity manager to run the queries above; they must stay equal to the
	// name attributes in @NamedQuery.
	public static final String QUERY_NAME_GET_LAST_BY_ID_LOKACIJA = "SInventura.getLastByIdLokacija";
	public static final String QUERY_NAME_GET_LAST_BY_ID_LOKACIJA_AND_STATUS = "SInventura.getLastByIdLokacijaAndStatus";
	
	// Property names derived from the getters and used as propertyId in the form annotations;
	// renaming a getter without updating its constant breaks that binding.
	public static final String ID_INVENTURA = "idInventura";
	public static final String DATUM = "datum";
	public static final String DT_KREIRANJA = "dtKreiranja";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String STATUS = "status";
	public static final String UPORABNIK = "uporabnik";
	public static final String FINISH_DATE = "finishDate";
	public static final String COMMENT = "comment";
	public static final String ID_DOKUMENT = "idDokument";
	
	private Long idInventura;
	private LocalDateTime datum;
	private LocalDateTime dtKreiranja;
	private String idLokacija;
	private String status;
	private String uporabnik;
	private LocalDate finishDate;
	private String comment;
	private Long idDokument;

	
	public enum InventoryStatus {
		/**
		 * UNKNOWN has no translation key and is left out of getAvailableTypes. fromCode reaches it
		 * only for the literal code UNKNOWN, because codes that match nothing fall back to OPEN.
		 */
		UNKNOWN("UNKNOWN", null),
		OPEN("O", "OPEN_A_1PM"),
		CLOSED("Z", "CLOSED_A_1PM");
		
		private final String code;
		private final String transKey;
		
		private InventoryStatus(String code, String transKey) {
			this.code = code;
			this.transKey = transKey;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		public boolean isOpen() {
			if(this == InventoryStatus.OPEN) {
				return true;
			}else {
				return false;
			}
		}
		
		public boolean isClosed() {
			if(this == InventoryStatus.CLOSED) {
				return true;
			}else {
				return false;
			}
		}
		
		/**
		 * Compares each constant's code through StringUtils.areTrimmedUpperStrEql in declaration
		 * order; a code matching none, such as "X", is reported as OPEN rather than UNKNOWN.
		 */
		public static InventoryStatus fromCode(String code) {
			for(InventoryStatus type : InventoryStatus.values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return InventoryStatus.OPEN;
		}
		
		/**
		 * Offers only OPEN and CLOSED. Each option is labelled with the proxy's translation of its
		 * key and carries its stored code as value, which is what the STATUS combo box writes back
		 * through beanPropertyId "value".
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation(InventoryStatus.OPEN.getTransKey()), InventoryStatus.OPEN.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation(InventoryStatus.CLOSED.getTransKey()), InventoryStatus.CLOSED.getCode()));
			return availableTypes;
		}
	}
	
	// With allocationSize 1 each insert takes the next S_INVENTURA_SEQ value directly, so the id
	// is null until the entity is persisted, and isNewEntry relies on that.
	@Id
	@SequenceGenerator(name="S_INVENTURA_IDINVENTURA_GENERATOR", sequenceName="S_INVENTURA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_INVENTURA_IDINVENTURA_GENERATOR")
	@Column(name = "ID_INVENTURA")
	public Long getIdInventura() {
		return idInventura;
	}
	public void setIdInventura(Long idInventura) {
		this.idInventura = idInventura;
	}
	
	public LocalDateTime getDatum() {
		return datum;
	}
	public void setDatum(LocalDateTime datum) {
		this.datum = datum;
	}
	
	@Column(name = "DT_KREIRANJA")
	public LocalDateTime getDtKreiranja() {
		return dtKreiranja;
	}
	public void setDtKreiranja(LocalDateTime dtKreiranja) {
		this.dtKreiranja = dtKreiranja;
	}
	
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getUporabnik() {
		return uporabnik;
	}
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}
	
	@Column(name = "FINISH_DATE")
	public LocalDate getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(LocalDate finishDate) {
		this.finishDate = finishDate;
	}
	
	// Quoting makes COMMENT a delimited identifier, so the database reads it as a column name
	// rather than as an SQL keyword.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Column(name = "ID_DOKUMENT")
	public Long getIdDokument() {
		return idDokument;
	}	
	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}
	
	// Not mapped to a column; recomputed from the status string on every call, so an unrecognised
	// status such as "X" shows up as OPEN through fromCode.
	@Transient
	public InventoryStatus getInventoryStatus() {
		return InventoryStatus.fromCode(status);
	}
	
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idInventura);
	}
 }
