package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one vessel (Plovila). Field ids are its property names.
 */
public interface VesselFormView extends BaseView {

	void init(Plovila plovila, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();
}
