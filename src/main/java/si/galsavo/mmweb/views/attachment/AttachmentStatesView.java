package si.galsavo.mmweb.views.attachment;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Marina map of one location with the meter states drawn on its berths, and the filter above it.
 */
public interface AttachmentStatesView extends BaseView {

	AttachmentStatesFilterFormPresenter addAttachmentStatesFilterFormView(ProxyData proxy);

	/**
	 * A null file leaves the map empty.
	 */
	void init(FileByteData svgFileData);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	void drawBerths(String berthsDataJson);

	void drawBerthInfos(String berthInfoDataJson);

	int getViewWidth();

	void showWarning(String warning);

	void showNotification(String notification);

	void showAttachmentManagerView(VNnpriklj nnprikljFilterData);
}
