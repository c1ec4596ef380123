/*
 * Walks a Document's items as (item, value) pairs. It copies the item names once when it is built
 * and reads each value from the document when next reaches that item.
 */
package com.solrevex.data.resource;

import com.solrevex.tools.container.Pair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class DocumentIterator implements Iterator<Pair<String,Double>> {

	final private Document document;
	final private Queue<String> queue;
	
	public DocumentIterator(Document document) {
		this.document = document;
		// Later changes to the document's item set do not alter the sequence, but values are read
		// at the time next is called.
		this.queue = new LinkedList<String>(document.getItems());
	}
	
	public boolean hasNext() {
		return !queue.isEmpty();
	}

	public Pair<String, Double> next() {
		// When the queue is empty, LinkedList.remove throws NoSuchElementException.
		String item = queue.remove();
		double val = document.get(item);
		return new Pair<String, Double>(item, val);
	}

	public void remove() {
		throw new UnsupportedOperationException("Only iteration allowed");
	}
}
