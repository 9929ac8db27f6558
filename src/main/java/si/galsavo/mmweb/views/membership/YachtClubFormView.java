/*
 * Form contract for editing one YachtClub: init builds the fields from the bean and the lists,
 * after which fields can be marked required, messages shown and the form closed.
 */
package si.galsavo.mmweb.views.membership;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one YachtClub. Field ids are its property names.
 */
public interface YachtClubFormView extends BaseView {

	void init(YachtClub yachtClub, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
