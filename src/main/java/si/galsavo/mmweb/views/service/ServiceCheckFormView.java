package si.galsavo.mmweb.views.service;

import java.util.List;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Lists the services just created so the user can check them and open one for editing.
 */
public interface ServiceCheckFormView extends BaseView {

	void init();

	void updateServicesTable(List<MStoritve> services);

	void closeView();

	void showServiceFormView(MStoritve service);
}
