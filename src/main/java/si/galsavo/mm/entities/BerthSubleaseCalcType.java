/*
 * Maps the BERTH_SUBLEASE_CALC_TYPE table as a JPA entity, with its mapping annotations on the
 * getters. Each row holds a description, an internal description and an act flag. The nested Type
 * enum turns a numeric code into one of three tax calculation kinds, or UNKNOWN for any other
 * code. The ValueNameRetrievable methods expose the id and both descriptions.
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

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "BERTH_SUBLEASE_CALC_TYPE")
public class BerthSubleaseCalcType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	
	/**
	 * Codes 1, 2 and 3 select the kind; each is... helper tests for a single constant, so UNKNOWN
	 * answers false to all three.
	 */
	public enum Type {
		UNKNOWN(-10L),
		TAX_INCLUDED(1L),
		TAX_ADDED(2L),
		NET_AMOUNT(3L);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public boolean isTaxIncluded() {
			if (this == TAX_INCLUDED) {
				return true;
			}
			return false;
		}
		
		public boolean isTaxAdded() {
			if (this == TAX_ADDED) {
				return true;
			}
			return false;
		}
		
		public boolean isNetAmount() {
			if (this == NET_AMOUNT) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns the first constant whose code matches, so fromCode(3L) gives NET_AMOUNT and
		 * fromCode(0L) gives UNKNOWN.
		 */
		public static Type fromCode(Long code) {
			for (Type type : Type.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Id
    @SequenceGenerator(name = "BERTH_SUBLEASE_CALC_TYPE_ID_GENERATOR", sequenceName = "BERTH_SUBLEASE_CALC_TYPE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_SUBLEASE_CALC_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Override
    @Transient
    public Object getValue() {
        return id;
    }

    @Override
    @Transient
    public String getName() {
        return opis;
    }

    @Override
    @Transient
    public String getInternalDesc() {
        return interniOpis;
    }
}
