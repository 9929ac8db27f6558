package si.galsavo.mmweb.views.codelist;

/**
 * The tax rates of the services over time, as the tax rate changes wrote them.
 */
public interface TaxRateServiceManagerView extends TaxRateServiceSearchView {

	void closeView();
}
