package si.galsavo.mmweb.views.main;

import si.galsavo.mm.entities.LongOperation;

/**
 * What the broadcast receiver may ask of the presenter of the main panel, whichever main view is
 * shown.
 */
public interface MainPresenterIntf {

	void updateLongOperationsMenuForOperation(LongOperation longOperation);

	void refreshAndAddUserShortcuts(boolean initProcedure);

	boolean isSimpleMainPresenter();

	void showSignatureFormView(Long idPogodbe);
}
