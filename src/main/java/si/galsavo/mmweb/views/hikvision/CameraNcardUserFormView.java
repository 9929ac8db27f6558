package si.galsavo.mmweb.views.hikvision;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one card user on the cameras, with the user's photo. init must run before the field
 * setters.
 */
public interface CameraNcardUserFormView extends BaseView {

	void init(NcardCameraUser cameraCardUser, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void setDeleteButtonVisible(boolean visible);

	void refreshImage(byte[] imageData);

	void focusByPropertyId(String propertyId);

	void sendEventWithDelay(Object event, int delayMilliseconds);
}
