package si.galsavo.mmweb.views.codelist;

/**
 * The tax rates of the materials over time, as the tax rate changes wrote them.
 */
public interface TaxRateMaterialManagerView extends TaxRateMaterialSearchView {

	void closeView();
}
