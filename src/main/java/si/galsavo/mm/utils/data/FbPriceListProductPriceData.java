package si.galsavo.mm.utils.data;

import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.SArtikli;

/**
 * Pairs an SArtikli product with its FbPriceListProduct price record so both travel as one value,
 * with no logic beyond the accessors.
 */
public class FbPriceListProductPriceData {
	
	private SArtikli product;
	private FbPriceListProduct productPriceData;
	
	public FbPriceListProductPriceData() {}
	
	/**
	 * Leaves product null, so callers that need it must call setProduct afterwards.
	 */
	public FbPriceListProductPriceData(FbPriceListProduct productPriceData) {
		this.productPriceData = productPriceData;
	}
	
	public FbPriceListProductPriceData(SArtikli product, FbPriceListProduct productPriceData) {
		this.product = product;
		this.productPriceData = productPriceData;
	}

	public SArtikli getProduct() {
		return product;
	}

	public void setProduct(SArtikli product) {
		this.product = product;
	}

	public FbPriceListProduct getProductPriceData() {
		return productPriceData;
	}

	public void setProductPriceData(FbPriceListProduct productPriceData) {
		this.productPriceData = productPriceData;
	}	
}
