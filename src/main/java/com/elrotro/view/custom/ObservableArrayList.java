/*
 * An ArrayList that calls its Observer's update, with a null Observable and the list itself, after
 * an overridden add or remove leaves the list larger than before. Each override records the size
 * first and then delegates to ArrayList, so removals never notify. setObservable must be called
 * before any add that grows the list, since notifyIfChanged calls the observer without a null
 * check.
 */
package com.elrotro.view.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observer;

public class ObservableArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;
	private Observer observer;
	private int previousSize;
	
	public void setObservable( Observer ob ){
		
		this.observer = ob;
		
	}
	
	private void notifyIfChanged()
	{
		if (size() > previousSize)
		{
			observer.update(null, this);			
		}
	}
	
	@Override
	public void add( int index, E object ){
		this.previousSize = size();
		super.add(index, object);
		notifyIfChanged();
	}
	
	@Override
	public boolean add( E object) {
		this.previousSize = size();
		boolean res = super.add(object);
		notifyIfChanged();
		return res;
	}
	
	@Override
	public boolean addAll( Collection<? extends E> collection ){
		
		// Filling an empty list records the incoming size as the previous size, so that first bulk
		// add does not notify: adding 5 items gives size 5, which is not greater than 5.
		if (size() == 0 && collection.size() > 0 ) {
			
			this.previousSize = collection.size();
			
		} else
		{
			this.previousSize = size();			
		}
		
		boolean res = super.addAll(collection);
		notifyIfChanged();	
		return res;
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends E> collection)
	{
		this.previousSize = size();
		boolean res = super.addAll(index, collection);
		notifyIfChanged();	
		return res;
	}
	
	@Override
	public E remove( int index ){
		this.previousSize = size();
		E res = super.remove(index);
		notifyIfChanged();
		return res;
	}
	
	@Override
	public boolean remove( Object object ){
		this.previousSize = size();
		boolean res = super.remove(object);
		notifyIfChanged();
		return res;
	}
	
	@Override
	public boolean removeAll( Collection<?> collection ){
		this.previousSize = size();
		boolean res = super.removeAll(collection);
		notifyIfChanged();
		return res;
	}
	
	@Override
	protected void removeRange( int fromIndex, int toIndex ){
		this.previousSize = size();
		super.removeRange(fromIndex, toIndex);		
		notifyIfChanged();		
	}
}
