package si.galsavo.mmweb.views.main;

import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Declares no members, so BasePresenter or interface defaults must satisfy MainPresenterIntf.
 */
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

}
