package si.galsavo.mmweb.views.saldkont;

import java.util.List;

import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The invoice clauses with a check box column over the list of the chosen ones.
 */
public interface ClauseSelectionView extends BaseView {

	void init(List<Nnklavzula> selectedClauses);

	void updateClauseTable(List<Nnklavzula> clauses);

	void closeView();
}
