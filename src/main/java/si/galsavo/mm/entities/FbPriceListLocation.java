/*
 * Links one price list to one location as its own row with a sequence id. This lets a list apply
 * at several locations and a location take several lists. The named query loads every link row of
 * one price list, and FbPriceList's location-and-product query joins through this table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="FB_PRICE_LIST_LOCATION")
@NamedQueries({
	// Returns link rows, not locations. A price list id with no links gives an empty list.
	@NamedQuery(name = FbPriceListLocation.QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST,
			query = "SELECT FL FROM FbPriceListLocation FL WHERE FL.idFbPriceList = :idFbPriceList")
})
public class FbPriceListLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST = "FbPriceListLocation.getAllByIdFbPriceList";

	public static final String ID_FB_PRICE_LIST_LOCATION = "idFbPriceListLocation";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_FB_PRICE_LIST = "idFbPriceList";

	private Long idFbPriceListLocation;
	private Long idFbLocation;
	private Long idFbPriceList;

    public FbPriceListLocation() {
		//default constructor
	}

	// The arguments come in the order price list, then location. The id stays null until the row
	// is inserted and FB_PRICE_LIST_LOCATION_SEQ supplies it.
	public FbPriceListLocation(Long idFbPriceList, Long idFbLocation) {
		super();
		this.idFbPriceList = idFbPriceList;
		this.idFbLocation = idFbLocation;
	}

	@Id
	@SequenceGenerator(name="FB_PRICE_LIST_LOCATION_IDFBPRICELISTLOCATION_GENERATOR", sequenceName="FB_PRICE_LIST_LOCATION_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_PRICE_LIST_LOCATION_IDFBPRICELISTLOCATION_GENERATOR")
	@Column(name = "ID_FB_PRICE_LIST_LOCATION")
	public Long getIdFbPriceListLocation() {
		return idFbPriceListLocation;
	}

	public void setIdFbPriceListLocation(Long idFbPriceListLocation) {
		this.idFbPriceListLocation = idFbPriceListLocation;
	}

	// Both ids are plain number columns, not entity relations, so nothing is loaded through them
	// and callers look up the location or list themselves.
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	@Column(name = "ID_FB_PRICE_LIST")
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}
}
