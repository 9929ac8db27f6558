package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Choice of the card reader whose key is read.
 */
public interface FobReaderFormView extends BaseView {

	void init(Nuser nuser, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void closeView();
}
