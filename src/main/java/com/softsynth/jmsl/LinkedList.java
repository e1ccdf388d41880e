package com.softsynth.jmsl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  	A linked list of Objects that can grow and shrink as needed.
	The LinkedList serves a similar function to the Java standard java.util.Vector.
	A Vector is implemented with an array, which requires element shifting when insertions or deletions occur.
	A LinkedList uses quick pointer operations to perform insert and removal,
	but requires a search through the list to find the ith element.
	
	It is up to the programmer to use an appropriate class for performance or convenience.
*/
public class LinkedList
{
	private ListNode head = null;
	private ListNode tail = null;
	private int size = 0;
	
	/**
	 * Inserts the specified object as an element at the specified position in this list.
	 */	
	public void insertElementAt( Object obj, int index )
	{
		if( index > size ) throw new RuntimeException(strings[0]);
		if( head == null ) {
			addElement(obj);
		} else {
			ListNode newNode = new ListNode(obj);
			ListNode previousNode = null;
			
			// find the node just before the insertion point
			for( int i = 0; i < index; i++ ) {
				if( i == 0 ) {
					previousNode = head;
				}
				else previousNode = previousNode.getNext();
			}
			if( previousNode == null )
			{
				newNode.setNext( head );
				head = newNode;
			}
			if( previousNode != null )
			{
				newNode.setNext( previousNode.getNext() );
				previousNode.setNext( newNode );
			}
			if( tail == previousNode ) {
				tail = newNode;
			}
			size++;
		}	
	}
	
	/**
	 * Appends the specified object to the end of this Linked List.
	 */	
	public void addElement( Object obj )
	{
		ListNode newNode = new ListNode(obj);
		if( tail == null )
		{
			tail = newNode;
			head = tail;
		}
		else
		{
			tail.setNext( newNode );
			tail = newNode;
		}
		size++;
	}
	
	/**
	 * Returns an enumeration of the components of this list.
	 */
	public Enumeration elements()
	{
		return new LinkedListEnumerator(this);
	}	
	
	/** Removes the first occurence of the argument from this linked list.
	 */
	public void removeElement( Object obj )
	{
		ListNode target = null;
		ListNode current = null;
		ListNode previous = null;
		for( int i=0; i<size; i++ )
		{
			if( i == 0 ) {
				current = head;
			} else {
				previous = current;
				current = current.getNext();
			}
			if( current.getObject().equals(obj) )
			{
				target = current;
				break;
			}
		}
		if( target == null ) return;
		
		size--;
		if( size == 0 )
		{
			head = null;
			tail = null;
			return;
		}
		if( target == head )
		{
			head = head.getNext();
			return;
		}
		if( target == tail )
		{
			previous.setNext( null );
			tail = previous;
			return;
		}
		previous.setNext( target.getNext() );		
	}
	
	/** Returns the first element in the list.
	 */
	public Object firstElement()
	{
		if( head == null ) throw new NoSuchElementException(strings[1]);
		return head.getObject();
	}
	
	protected ListNode firstNode()
	{
		return head;
	}
	
	/** Returns the element at the specified position in this list.
	 */
	public Object elementAt( int index )
	{
		if( index >= size ) throw new RuntimeException(strings[4]);
		ListNode nextNode = head;
		int i = 0;
		while( i < index ) {
			nextNode = nextNode.getNext();	
			i++;
		}
		if( nextNode == null ) {
			throw new RuntimeException(strings[6] + index + strings[2]);
		}
		if( nextNode.getObject() == null ) {
			throw new RuntimeException(strings[3] + index + strings[5]);
		}
		return nextNode.getObject();
	}
	
	/**
	 * Returns the number of components in this LinkedList.
	 */
	public int size()
	{
		return size;
	}
	
	public static void main (String [] arg)
	{
		LinkedList q = new LinkedList();
		ParallelCollection.isNotFlagged();
		
		q.addElement( new Integer(0) );
		q.addElement( new Integer(1) );
		q.insertElementAt( new Integer(2), 1 );
		q.addElement( new Integer(3) );

		Enumeration elements = q.elements();
		Integer inum;
		
		while( elements.hasMoreElements() )
		{
			inum = (Integer) elements.nextElement();
			System.out.println( inum.intValue()+""	);
		}
		System.exit(0);
	}
	private static final String[] strings;

	static {
		String[] tmp = new String[7];
		int tmpId = 0;
		// the strings are stored in two encoded blocks with different keys
		String s = "";
		int sLen = s.length();
		char c1 = 48;
		int key = 24;
		boolean lastBlock = false;
		int n = -1;
		while (sLen > 0) {
			char[] data = s.substring(++n, n + c1).toCharArray(); // next char group
			int len = data.length;
			int i = 0;
			do {
				data[i] = (char)(data[i] ^ key ^ (i % 7 == 0 ? '\u0002'  : i % 7 == 1 ? 'x' : i % 7 == 2 ? '\b' : i % 7 == 3 ? '.' : i % 7 == 4 ? '|' : i % 7 == 5 ? '#' : '_'));
				i++;
			} while (i < len);
			tmp[tmpId++] = new String(data).intern();
			n += c1;
			if (n < sLen) {
				c1 = (char)s.charAt(n); // length of the next group
			} else if (!lastBlock) {
				s = "";
				sLen = s.length();
				c1 = 24;
				key = 37;
				lastBlock = true;
				n = -1;
			} else {
				break;
			}
		}
		strings = tmp;
	}

}
