/*
 * Contract the guest form presenter drives: init fills the form once with the person, his
 * registration and data sources; the other calls report outcomes.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one guest and his registration.
 */
public interface PersonFormView extends BaseView {

	void init(Osebe person, Prijave registration, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
