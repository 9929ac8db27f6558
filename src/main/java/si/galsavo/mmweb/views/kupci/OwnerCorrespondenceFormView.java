/*
 * Declares what a presenter can ask of the correspondence form: filling it from one bean and its
 * list sources, showing messages, closing, and marking or enabling the vrstaCorr and naslov
 * fields.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one of an owner's correspondence addresses (KupciCorrespondence).
 */
public interface OwnerCorrespondenceFormView extends BaseView {

	void init(KupciCorrespondence kupciCorrespondence, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setVrstaCorrFieldInputRequired();

	void setNaslovFieldInputRequired();

	void setVrstaCorrFieldEnabled(boolean enabled);
}
