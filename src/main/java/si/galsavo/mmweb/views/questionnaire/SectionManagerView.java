package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Section;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * addSectionTable must run before addButtons, which places the buttons in the table's page
 * navigation.
 */
public interface SectionManagerView extends BaseView {

	SectionTablePresenter addSectionTable(ProxyData proxy, Section sectionFilterData);

	void addButtons();

	void setEditSectionButtonEnabled(boolean enabled);

	void showSectionFormView(Section section);
}
