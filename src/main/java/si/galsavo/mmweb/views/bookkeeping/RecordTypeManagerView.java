package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Nknjizba;

/**
 * The record type search with insert and edit buttons. initView must run before the button
 * setters.
 */
public interface RecordTypeManagerView extends RecordTypeSearchView {

	void initView();

	void setEditRecordTypeButtonEnabled(boolean enabled);

	void showRecordTypeFormView(Nknjizba nknjizba);

	void showRecordTypeQuickOptionsView(Nknjizba nknjizba);
}
