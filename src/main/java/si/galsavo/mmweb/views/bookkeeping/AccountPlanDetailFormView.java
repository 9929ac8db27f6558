package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one account detail. init must run before the field setters.
 */
public interface AccountPlanDetailFormView extends BaseView {

	void init(SifkontDetail sifkontDetail, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
