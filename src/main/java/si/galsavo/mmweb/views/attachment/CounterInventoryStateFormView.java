package si.galsavo.mmweb.views.attachment;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for a new reading of one meter. init must run before the field setters.
 */
public interface CounterInventoryStateFormView extends BaseView {

	void init(Nnpriklj counterState, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setPreviousStateValue(BigDecimal previousState);
}
