/*
 * Maps a data-category row from NNDATA_CATEGORY with a sequence-generated numeric id, opis and
 * interniOpis, and exposes it through ValueNameRetrievable with the id as value. The class-level
 * table properties list opis and then interniOpis in the default table layout, referring to them
 * through the OPIS and INTERNI_OPIS constants. The nested DataCategoryType enum turns a numeric
 * code into a named category.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

/**
 * The persistent class for the NNDATA_CATEGORY database table.
 * 
 */
@Entity
@Table(name = "NNDATA_CATEGORY")
@TablePropertiesSets(tablePropertiesSets = 
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = NndataCategory.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = NndataCategory.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20)	
		})
	)
public class NndataCategory implements Serializable, ValueNameRetrievable {

	public enum DataCategoryType {
		UNKNOWN(-1L),
		BERTH_NAME(1L),
		POWER_READING(2L),
		WATER_READING(3L),
		INVOICE(4L),
		METER_DESCRIPTION(5L);
		
		private final Long code;
		
		private DataCategoryType(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo accepts, otherwise UNKNOWN. For example, fromCode(3L) yields
		 * WATER_READING and fromCode(7L) yields UNKNOWN.
		 */
		public static DataCategoryType fromCode(Long code) {
			for(DataCategoryType type : DataCategoryType.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	private static final long serialVersionUID = 1L;

	// Property names as strings, so the class-level annotations can name properties by constant in
	// their propertyId.
	public static final String ID = "id";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Long id;
	private String interniOpis;
	private String opis;

	public NndataCategory() {
	}

	// With allocationSize=1, each insert draws exactly one value from NNDATA_CATEGORY_SEQ instead
	// of using a pre-reserved block. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="NNDATA_CATEGORY_ID_GENERATOR", sequenceName="NNDATA_CATEGORY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNDATA_CATEGORY_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}


	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// These interface getters are @Transient because @Id on a getter makes JPA map every getter as
	// a column.
	@Override
	@Transient
	public Object getValue() {
		return this.id;
	}
	
	@Override
	@Transient
	public String getName() {
		return this.opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return this.interniOpis;
	}

}
