package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Register or card closures done so far, filtered by the bean from the menu (cash register or cards).
 */
public interface RegisterClosureManagerView extends BaseView {

	RegisterClosureTablePresenter addRegisterClosureTable(ProxyData proxy, VZakljucekBlagajne filterData);
}
