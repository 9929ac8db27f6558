package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Insert of a new owner with a new vessel in one window. Either part can be hidden.
 */
public interface VesselOwnerInsertView extends BaseView {

	void init(Kupci kupci, Plovila plovila, Map<String, ListDataSource<?>> dataSourceMap);

	void setOwnerFieldsVisible(boolean visible);

	void setVesselFieldsVisible(boolean visible);

	void setOwnerFieldInputRequiredById(String fieldId);

	void setVesselFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();
}
