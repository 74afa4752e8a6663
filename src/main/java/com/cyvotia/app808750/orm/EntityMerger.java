package com.cyvotia.app808750.orm;

import com.cyvotia.app808750.event.IMessageCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Merges a collection of entities into another collection based on some identifier.
 * Basically allows you to get a list of operations to do on your local cache given the
 * current method of loading data.  This implementation performs a diff based on an identifier
 * that you specify.  Extending classes perform the actual create/update/delete operations based
 * on what the class determines.
 * 
 */
public abstract class EntityMerger<E extends IEntity<I>, I> {
	/**
	 * Merges the objects with the given identifier method.  Calls specific methods on each
	 * possible operation that needs to be handled.
	 * @param results
	 */
	public MergeResult merge(Collection<E> results, IMessageCallback callback) {
		// Loaded items whose identifier is in matchingIds are updated and the rest are created.
		// Cached identifiers not in matchingIds are deleted. create, update and delete are each
		// called at most once, and only with a non-empty list.
		MergeResult mergeResult = new MergeResult();
		
		//get all the identifiers of the data we loaded...
		Collection<I> matchingIds = getMatchingIdentifiers(results);

		//get all the identifiers that are in the local cache...
		Collection<I> allIds = getAllIdentifiers();

		//remove all the data returned by the loader so we just
		//have stuff that is in the cache but wasn't returned
		if (allIds != null && matchingIds != null) {
			// Empties the collection from getAllIdentifiers in place, so that collection must be
			// modifiable.
			allIds.removeAll(matchingIds);
		}
		
		// The total is the cached-only identifiers plus the loaded items, so the last step reports
		// 100%. For example, 3 leftovers and 5 loaded items give a total of 8.
		int totalToBeProcessed = allIds.size() + results.size();
		
		List<E> toBeCreated = new LinkedList<E>();
		List<E> toBeUpdated = new LinkedList<E>();
		List<I> toBeDeleted = new LinkedList<I>();
		
		//split the loaded items into new ones and ones already in the cache
		if (matchingIds != null && matchingIds.size() > 0) {
			for(E entity : results) {
				I identifier = entity.getIdentifier();
				if (!matchingIds.contains(identifier)) {
					toBeCreated.add(entity);
				} else {
					toBeUpdated.add(entity);
				}
				
				// Removing the identifier sends a second loaded entity with the same identifier to
				// creation.
				matchingIds.remove(identifier);
				
				mergeResult.processed++;
				updateStatusMessage(mergeResult, callback, totalToBeProcessed);
			}

			// Also empties the collection returned by getMatchingIdentifiers.
			matchingIds.clear();
		} 
		else {
			//insert everything as new in one batch...
			for(E entity : results) {
				toBeCreated.add(entity);
				mergeResult.processed++;
				updateStatusMessage(mergeResult, callback, totalToBeProcessed);
			}
		}

		//anything left over needs to be deleted since it wasn't in the new data
		if (allIds.size() > 0) {
			Iterator<I> it = allIds.iterator();
			while (it.hasNext()) {
				I id = it.next();
				toBeDeleted.add(id);
				
				mergeResult.processed++;
				updateStatusMessage(mergeResult, callback, totalToBeProcessed);
			}
		}
		
		if(toBeCreated.size() > 0) {
			mergeResult.created = create(toBeCreated);
		}
		
		if(toBeUpdated.size() > 0) {
			mergeResult.updated = update(toBeUpdated);
		}
		
		if(toBeDeleted.size() > 0) {
			mergeResult.deleted = delete(toBeDeleted);
		}
		
		return mergeResult;
	}
	
	/**
	 * Updates the status message so we can report back to the user what we are doing.
	 * This is a basic implementation and sends back a message with % complete at a minimum.
	 * @param mergeResult
	 * @param callback
	 * @param total
	 */
	private void updateStatusMessage(MergeResult mergeResult, IMessageCallback callback, int total) {
		if(callback != null) {
			// Rounds to the nearest percent. For example, 3 of 8 processed is 37.5, which is shown
			// as 38%.
			callback.onMessage("Updating..." + String.valueOf(Math.round(((float)mergeResult.processed / total) * 100)) + "%");
		}
	}

	/**
	 * Return a collection of all the identifiers for items that are currently in the cache
	 */
	public abstract Collection<I> getAllIdentifiers();

	/**
	 * Returns the list of item identifiers of items that were loaded into the cache.
	 * @param results
	 */
	public abstract Collection<I> getMatchingIdentifiers(Collection<E> results);

	/**
	 * Returns true if the delete was properly handled.
	 * @param identifier
	 */
	public abstract boolean delete(I identifier);

	/**
	 * Does a batch delete on the identifiers passed in.  Note that we do not control the cache
	 * in this class because you may not want to do actual deletes.  You can mark deleted if
	 * whatever you are caching needs a reference.
	 * @param forDeletion 
	 * @return count of items deleted
	 */
	public abstract int delete(Collection<I> forDeletion);

	/**
	 * Does a batch create on the objects passed in.
	 * @param forCreation
	 * @return count of created items
	 */
	public abstract int create(Collection<E> forCreation);
	
	/**
	 * Does a batch update on the objects passed in 
	 * @param forUpdate
	 * @return count of updated items
	 */
	public abstract int update(Collection<E> forUpdate);	
}
