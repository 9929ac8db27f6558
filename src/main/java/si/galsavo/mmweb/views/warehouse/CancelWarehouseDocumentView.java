package si.galsavo.mmweb.views.warehouse;

import java.util.List;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The cancel document's date and note, with the original document's lines that it reverses.
 */
public interface CancelWarehouseDocumentView extends BaseView {

	void init(SDokument cancelDocument, List<SPromet> lines);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
