package si.galsavo.mm.greece.data;

/**
 * Reply of the fiscal signature provider for a card payment: the signed input line (fields separated by ';') and its signature in Base64.
 */
public class GreekPosResponse {

	private String input;
	private String signature;

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
