package si.galsavo.common.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answers a user has given to the questions a check asked, by question id ("YES", "NO",
 * "CANCEL" or "IGNORE"). A check that needs an answer registers a cancel decision and asks; the
 * answer replaces it, and the action is repeated with the same decisions.
 */
public class UserDecisions implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String YES = "YES";
	private static final String NO = "NO";
	private static final String CANCEL = "CANCEL";
	private static final String IGNORE = "IGNORE";

	private final Map<String, String> decisions = new HashMap<>();

	public void makeDecision(String decisionId, String decision) {
		decisions.put(decisionId, decision);
	}

	public void makeYesDecision(String decisionId) {
		makeDecision(decisionId, YES);
	}

	public void makeNoDecision(String decisionId) {
		makeDecision(decisionId, NO);
	}

	public void makeCancelDecision(String decisionId) {
		makeDecision(decisionId, CANCEL);
	}

	public boolean containsDecision(String decisionId) {
		return decisions.containsKey(decisionId);
	}

	/**
	 * The decision made for the id; null when there is none.
	 */
	public String getDecisionFor(String decisionId) {
		return decisions.get(decisionId);
	}

	public boolean isYesDecision(String decisionId) {
		return YES.equals(decisions.get(decisionId));
	}

	public boolean isIgnoreDecision(String decisionId) {
		return IGNORE.equals(decisions.get(decisionId));
	}
}
