/*
 * Holds abstract generic base classes that carry an entity or object, two of them with an extra
 * flag, for subclasses to specialise. Each setter returns this so values can be chained. The chain
 * is typed as the base class, so subclass methods are not reachable from it without a cast.
 */
package si.galsavo.webcommon.events.base;

public class MainEvents {
	
	public static abstract class WriteToDbSucessEvent<T> {
		private T entity;
		/**
		 * Defaults to false, so an event built without calling setInsert reads as not an insert.
		 */
		private boolean insert;
		
		public WriteToDbSucessEvent<T> setEntity(T entity) {
			this.entity = entity;
			return this;
		}
		public WriteToDbSucessEvent<T> setInsert(boolean insert) {
			this.insert = insert;
			return this;
		}
		public T getEntity() {
			return entity;
		}
		public boolean isInsert() {
			return insert;
		}
	}
	
	public static abstract class DeleteFromDbSucessEvent<T> {
		private T entity;
		
		public DeleteFromDbSucessEvent<T> setEntity(T entity) {
			this.entity = entity;
			return this;
		}
		public T getEntity() {
			return entity;
		}
	}
	
	public static abstract class SelectionSucessEvent<T> {
		private T entity;
		/**
		 * Defaults to false unless setSecondarySelection is called.
		 */
		private boolean secondarySelection;
		
		public SelectionSucessEvent<T> setEntity(T entity) {
			this.entity = entity;
			return this;
		}
		
		public SelectionSucessEvent<T> setSecondarySelection(boolean secondarySelection) {
			this.secondarySelection = secondarySelection;
			return this;
		}

		public T getEntity() {
			return entity;
		}
		
		public boolean isSecondarySelection() {
			return secondarySelection;
		}

	}
	
	public static abstract class ObjectWriteSucessEvent<T> {
		private T object;
		
		public ObjectWriteSucessEvent<T> setObject(T object) {
			this.object = object;
			return this;
		}

		public T getObject() {
			return object;
		}
		
	}
	
	public static abstract class ObjectEditSucessEvent<T> {
		private T object;
		
		public ObjectEditSucessEvent<T> setObject(T object) {
			this.object = object;
			return this;
		}

		public T getObject() {
			return object;
		}
		
	}
	
	/**
	 * Carries only an id and, unlike the others here, is not generic.
	 */
	public static abstract class ObjectIdentifiableEvent {
		private String id;
		
		public ObjectIdentifiableEvent setId(String id) {
			this.id = id;
			return this;
		}

		public String getId() {
			return id;
		}
		
	}
	
}
