/*
 * Contract between the camera form's presenter and its window: init builds the fields bound to one
 * HikCamera, after which the presenter can mark fields required, move focus, show messages, post
 * delayed events and close the window.
 */
package si.galsavo.mmweb.views.hikvision;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one camera. init must run before the field setters.
 */
public interface HikCameraFormView extends BaseView {

	void init(HikCamera camera, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showInfo(String info);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void focusByPropertyId(String propertyId);

	void sendEventWithDelay(Object event, int delayMilliseconds);
}
