package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * owner type np: the filter form over a VNnvrskupAtributi bean and the table below it.
 */
public interface OwnerTypeAttributeManagerView extends BaseView {

	void init(VNnvrskupAtributi nnvrskupAtributiFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerTypeAttributeTablePresenter addTable(ProxyData proxy, VNnvrskupAtributi nnvrskupAtributiFilterData);

	void clearAllFormFields();

	void closeView();

	OwnerTypeAttributeFormPresenter showOwnerTypeAttributeFormView(NnvrskupAtributi nnvrskupAtributi);
}
