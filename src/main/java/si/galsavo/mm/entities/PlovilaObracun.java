/*
 * Maps PLOVILA_OBRACUN, whose only state is a composite key pairing an id with an idLastnika. It
 * declares two named queries that join the table to Kupci on idLastnika = K.id for a given :id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "PLOVILA_OBRACUN")
@NamedQueries({
	// Builds NameValueData pairs of "priimek ime" and idLastnika, so priimek A with ime B gives
	// the name "A B". The second query returns the whole Kupci entities instead.
	@NamedQuery(name = PlovilaObracun.QUERY_NAME_GET_ALL_SETTLEMENT_PERSONS_BY_ID, query = "SELECT DISTINCT NEW si.galsavo.common.data.NameValueData(CONCAT(K.priimek, ' ', K.ime), PO.id.idLastnika) FROM PlovilaObracun PO, Kupci K WHERE PO.id.id = :id AND PO.id.idLastnika = K.id"),
	@NamedQuery(name = PlovilaObracun.QUERY_NAME_GET_KUPCI_SETTLEMENT_PERSONS_BY_ID, query = "SELECT K FROM Kupci K, PlovilaObracun PO WHERE PO.id.idLastnika = K.id AND PO.id.id = :id")
	})
public class PlovilaObracun implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_SETTLEMENT_PERSONS_BY_ID = "PlovilaObracun.getAllSettlementPersonsById";
	public static final String QUERY_NAME_GET_KUPCI_SETTLEMENT_PERSONS_BY_ID = "PlovilaObracun.getKupciSettlementPersonsById";
	
	private PlovilaObracunPK id;
	
	@EmbeddedId
	public PlovilaObracunPK getId() {
		return id;
	}

	public void setId(PlovilaObracunPK id) {
		this.id = id;
	}
}
