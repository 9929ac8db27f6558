package si.galsavo.mmweb.events.main;

/**
 * Groups the Act events; only the nested classes are created.
 */
public abstract class ActEvents {

	public static class ShowActManagerViewEvent {
		private String tableName;

		public ShowActManagerViewEvent() {
		}

		public ShowActManagerViewEvent(String tableName) {
			this.tableName = tableName;
		}

		public String getTableName() {
			return tableName;
		}
	}
}
