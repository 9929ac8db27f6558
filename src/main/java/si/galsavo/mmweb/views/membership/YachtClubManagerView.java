package si.galsavo.mmweb.views.membership;

import si.galsavo.mm.entities.YachtClub;

/**
 * The yacht club search with the insert and edit buttons.
 */
public interface YachtClubManagerView extends YachtClubSearchView {

	void initView();

	void closeView();

	void setInsertYachtClubButtonEnabled(boolean enabled);

	void setEditYachtClubButtonEnabled(boolean enabled);

	void showYachtClubFormView(YachtClub yachtClub);

	void showCodebookQuickOptionsView(String tableTitle, YachtClub selectedRecord);
}
