/*
 * Walks a LinkedList's nodes starting at firstNode(), following getNext() until it reaches null
 * and handing out each node's object.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of a LinkedList, first to last.
 *
 * @see LinkedList#elements
 */
class LinkedListEnumerator implements Enumeration
{
	private ListNode next;

	LinkedListEnumerator(LinkedList list)
	{
		// Taken at construction; an empty list gives null, so hasMoreElements is false at once.
		next = list.firstNode();
	}

	@Override
	public boolean hasMoreElements()
	{
		return next != null;
	}

	@Override
	public Object nextElement()
	{
		// Past the end it throws, as the Enumeration contract requires.
		if(next == null)
			throw new NoSuchElementException();
		Object obj = next.getObject();
		next = next.getNext();
		return obj;
	}
}
