package si.galsavo.mmweb.views.contract;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record. init must run before the field setters.
 */
public interface SampleFormView extends BaseView {

	void init(MVzorciPs mVzorciPs, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
