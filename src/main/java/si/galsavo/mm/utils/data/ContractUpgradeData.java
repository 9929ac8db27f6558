/*
 * Carries the inputs for an upgrade tied to idPogodbe: the upgrade kind, a date, a chosen boat id,
 * berth ids and VMVzorciPs samples. Only the date is declared as a form field; the other values
 * are set through the setters. The kind defaults to UNKNOWN unless it is given to the constructor.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.VMVzorciPs;

/**
 * Declares a single date field in the "default" set, bound through UPGRADE_DATE, whose string must
 * keep matching the upgradeDate field name.
 */
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(
								propertyId = ContractUpgradeData.UPGRADE_DATE, 
								captionKey = "DATE_NS",
								fieldType = FieldType.DATE_FIELD)
						})})

public class ContractUpgradeData {
	
	public static final String UPGRADE_DATE = "upgradeDate";
	
	private ContractUpgradeType upgradeType;
	private Long idPogodbe;
	private LocalDate upgradeDate;
	private Long selectedBoatId;
	// Both lists are stored by reference, so changes the caller makes to them afterwards show
	// through the getters.
	private List<Long> selectedBerthIds;
	private List<VMVzorciPs> selectedSamples;
	
	// UNKNOWN answers false to both checks, so code branching on them treats it as neither kind.
	public static enum ContractUpgradeType {
		UNKNOWN,
		BERTH_UPGRADE,
		BOAT_UPGRADE;
		
		public boolean isBerthUpgrade() {
			if(this == BERTH_UPGRADE) {
				return true;
			}
			return false;
		}
		
		public boolean isBoatUpgrade() {
			if(this == BOAT_UPGRADE) {
				return true;
			}
			return false;
		}
	};
	
	public ContractUpgradeData() {
		this(ContractUpgradeType.UNKNOWN);
	}
	
	// Accepts null; getUpgradeType then returns null, and calling isBerthUpgrade or isBoatUpgrade
	// on that result throws NullPointerException.
	public ContractUpgradeData(ContractUpgradeType upgradeType) {
		this.upgradeType = upgradeType;
	}

	public ContractUpgradeType getUpgradeType() {
		return upgradeType;
	}

	public void setUpgradeType(ContractUpgradeType upgradeType) {
		this.upgradeType = upgradeType;
	}

	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	public LocalDate getUpgradeDate() {
		return upgradeDate;
	}

	public void setUpgradeDate(LocalDate upgradeDate) {
		this.upgradeDate = upgradeDate;
	}

	public Long getSelectedBoatId() {
		return selectedBoatId;
	}

	public void setSelectedBoatId(Long selectedBoatId) {
		this.selectedBoatId = selectedBoatId;
	}

	public List<Long> getSelectedBerthIds() {
		return selectedBerthIds;
	}

	public void setSelectedBerthIds(List<Long> selectedBerthIds) {
		this.selectedBerthIds = selectedBerthIds;
	}

	public List<VMVzorciPs> getSelectedSamples() {
		return selectedSamples;
	}

	public void setSelectedSamples(List<VMVzorciPs> selectedSamples) {
		this.selectedSamples = selectedSamples;
	}
}
