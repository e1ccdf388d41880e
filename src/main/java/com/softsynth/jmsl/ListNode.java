/*
 * Singly linked node holding one object; its next link stays null until setNext assigns one.
 */
package com.softsynth.jmsl;

class ListNode {
	private Object object;
	private ListNode next;

	public ListNode(Object object) {
		this.object = object;
	}

	public ListNode getNext() {
		return next;
	}

	public void setNext(ListNode next) {
		this.next = next;
	}

	public Object getObject() {
		return object;
	}

}
