/*
 * Abstract base for bookable resources, every kind stored in the single table SC_RESOURCE and told
 * apart by the value in its resTypeCode column, such as R for rooms. Each resource points to its
 * ScResType, loaded eagerly along with the resource, and subclasses supply the displayed name
 * through getResourceName.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="SC_RESOURCE")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name="resTypeCode")
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_RESOURCE_SEQ", allocationSize=1)
public abstract class ScResource extends ScBaseEntity implements Serializable {


	private static final long serialVersionUID = -6395872610308402640L;

	/**
	 * Property names for queries and sorting; RESTYPE_CODE names the discriminator column, and
	 * default sorting is by id.
	 */
	public static final String ID = "id";
	public static final String RESTYPE_CODE = "resTypeCode";
	public static final String RESTYPE_ID = "scResTypeId";
	public static final String RESTYPE = "scResType";

	public static final String DEFAULT_SORT_COLUMN = ID;

	private ScResType scResType;

	/**
	 * Shown in forms as a combo box filled with ScResType beans; the foreign key is held in
	 * SC_RESTYPE_ID.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name="SC_RESTYPE_ID")
	@FormProperties(captionKey = "STC_RESTYPE_NAME", fieldType = FieldType.COMBO_BOX,
			beanClass = ScResType.class, useBeanItemContainer = true)
	public ScResType getScResType() {
		return scResType;
	}
	public void setScResType(ScResType scResType) {
		this.scResType = scResType;
	}

	/**
	 * Null-safe: a resource with no type yields null instead of throwing.
	 */
	@Transient
	public String getResTypeName(){
		return scResType != null ? scResType.getName() : null;
	}

	@Transient
	public abstract String getResourceName();

}
