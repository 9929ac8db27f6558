/*
 * Collects the input for cancelling a contract: a contract id supplied at construction, plus a
 * date, a comment and a credit flag that a form fills in through the property ids declared in the
 * annotation.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The date, the comment and the credit flag are on the form. The contract id is carried but never
 * shown.
 */
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ContractCancelData.CANCELLATION_DATE, captionKey = "CANCELLATION_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ContractCancelData.CANCELLATION_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = ContractCancelData.CREATE_CREDIT, captionKey = "CREATE_CREDIT", fieldType = FieldType.CHECK_BOX)
	})
)
public class ContractCancelData {
	
	// Each constant's value equals the name of the field it refers to, which keeps the
	// annotation's property ids matched to the fields.
	public static final String ID_POGODBE = "idPogodbe";
	public static final String CANCELLATION_DATE = "cancellationDate";
	public static final String CREATE_CREDIT = "createCredit";
	public static final String CANCELLATION_COMMENT = "cancellationComment";
	
	private Long idPogodbe;
	private LocalDate cancellationDate;
	private String cancellationComment;
	// This is a boxed Boolean and stays null until it is set, since neither constructor assigns
	// it, so readers see null as distinct from false.
	private Boolean createCredit;
	
	// There is no no-argument constructor, so every instance starts with a contract id; this one
	// leaves the date null for the form to supply.
	public ContractCancelData(Long idPogodbe) {
		this(idPogodbe, null);
	}

	// The comment and the credit flag are not taken here and start null.
	public ContractCancelData(Long idPogodbe, LocalDate cancellationDate) {
		this.idPogodbe = idPogodbe;
		this.cancellationDate = cancellationDate;
	}
	
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	public LocalDate getCancellationDate() {
		return cancellationDate;
	}

	public void setCancellationDate(LocalDate cancellationDate) {
		this.cancellationDate = cancellationDate;
	}
	
	public String getCancellationComment() {
		return cancellationComment;
	}

	public void setCancellationComment(String cancellationComment) {
		this.cancellationComment = cancellationComment;
	}

	public Boolean getCreateCredit() {
		return createCredit;
	}

	public void setCreateCredit(Boolean createCredit) {
		this.createCredit = createCredit;
	}
	
}
