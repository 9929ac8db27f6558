package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A webhook notification; its data holds the updated object, e.g. a SquareCheckoutResponse under
 * "checkout".
 */
public class SquareWebhookEvent<T> {

	public static class Data<T> {

		private T object;

		@JsonProperty("object")
		public T getObject() {
			return object;
		}

		public void setObject(T object) {
			this.object = object;
		}
	}

	private Data<T> data;

	@JsonProperty("data")
	public Data<T> getData() {
		return data;
	}

	public void setData(Data<T> data) {
		this.data = data;
	}

}
