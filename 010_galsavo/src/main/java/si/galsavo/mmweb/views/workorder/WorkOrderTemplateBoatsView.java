package si.galsavo.mmweb.views.workorder;

import java.util.List;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The boats a work order template is limited to, with remove and confirm.
 */
public interface WorkOrderTemplateBoatsView extends BaseView {

	void init();

	void updateBoatsTable(List<Plovila> boats);

	void closeView();
}
