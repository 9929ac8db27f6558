/*
 * Holds occupancy figures for one date: the occupied area for transit, contract and reserved
 * vessels, plus a separate occupied-area total. The constructor sets all five values together, and
 * setters can replace them one at a time. No field is checked or computed here, so the total is
 * whatever the caller passes and is not derived from the three parts.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

public class OccupancyStatisticsData {
	
	private Date date;
	private BigDecimal occupiedTransitVesselsArea;
	private BigDecimal occupiedContractVesselsArea;
	private BigDecimal occupiedReservedVesselsArea;
	/**
	 * Stored independently of the three per-kind areas; keeping it consistent with them is up to
	 * whoever builds the object.
	 */
	private BigDecimal occupiedArea;
	
	public OccupancyStatisticsData(Date date, BigDecimal occupiedTransitVesselsArea, BigDecimal occupiedContractVesselsArea,
			BigDecimal occupiedReservedVesselsArea, BigDecimal occupiedArea) {
		this.date = date;
		this.occupiedTransitVesselsArea = occupiedTransitVesselsArea;
		this.occupiedContractVesselsArea = occupiedContractVesselsArea;
		this.occupiedReservedVesselsArea = occupiedReservedVesselsArea;
		this.occupiedArea = occupiedArea;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public BigDecimal getOccupiedTransitVesselsArea() {
		return occupiedTransitVesselsArea;
	}

	public void setOccupiedTransitVesselsArea(BigDecimal occupiedTransitVesselsArea) {
		this.occupiedTransitVesselsArea = occupiedTransitVesselsArea;
	}

	public BigDecimal getOccupiedContractVesselsArea() {
		return occupiedContractVesselsArea;
	}

	public void setOccupiedContractVesselsArea(BigDecimal occupiedContractVesselsArea) {
		this.occupiedContractVesselsArea = occupiedContractVesselsArea;
	}

	public BigDecimal getOccupiedReservedVesselsArea() {
		return occupiedReservedVesselsArea;
	}

	public void setOccupiedReservedVesselsArea(BigDecimal occupiedReservedVesselsArea) {
		this.occupiedReservedVesselsArea = occupiedReservedVesselsArea;
	}

	public BigDecimal getOccupiedArea() {
		return occupiedArea;
	}

	public void setOccupiedArea(BigDecimal occupiedArea) {
		this.occupiedArea = occupiedArea;
	}
}
