/*
 * Embeddable composite key pairing a builder type string with a builder id, with value equality so
 * JPA and hash collections treat two keys holding the same pair as the same row.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class StatisticsBuilderPK implements Serializable {
	private static final long serialVersionUID = 1L;
	private String builderType;
	private Long builderId;

	@Column(name="BUILDER_TYPE")
	public String getBuilderType() {
		return builderType;
	}
	public void setBuilderType(String builderType) {
		this.builderType = builderType;
	}
	@Column(name="BUILDER_ID")
	public Long getBuilderId() {
		return builderId;
	}
	public void setBuilderId(Long builderId) {
		this.builderId = builderId;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof StatisticsBuilderPK)) {
			return false;
		}
		StatisticsBuilderPK castOther = (StatisticsBuilderPK) other;
		if(this.builderType.equals(castOther.builderType) && Objects.equals(this.builderId, castOther.builderId)){
			return true;
		} else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		// Uses the usual 31-multiplier mix, and the XOR with the upper 32 bits folds the long id
		// into an int: id 5 gives 5, so the hash is (17*31 + type hash)*31 + 5.
		hash = hash * prime + this.builderType.hashCode();
		hash = hash * prime + (int) (this.builderId ^ (this.builderId >>> 32));

		return hash;
	}
}
