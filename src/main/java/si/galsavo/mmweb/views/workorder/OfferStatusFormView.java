/*
 * Contract the presenter uses to drive the status form window: init binds the entity and builds
 * the fields, the setters mark fields as required or enabled, and the remaining methods show
 * messages, close the window or open the translation editor.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OfferStatusFormView extends BaseView {

	void init(Nnstatpon nnstatpon, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void closeView();

	void setCodeFieldInputRequired();

	void setDescriptionFieldInputRequired();

	void setCodeFieldEnabled(boolean enabled);

	void setActiveFieldEnabled(boolean enabled);

	void showItemTranslationFormView(ItemTranslationData itemTranslationData);

}
