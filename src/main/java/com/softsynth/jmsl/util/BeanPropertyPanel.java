/*
 * Shows one editable property of a target object as a label beside a text field, in a one-row,
 * two-column grid. Values are read and written as text through the holder. The constructor records
 * the current value, and pressing Enter in the field commits the text through setValue. When the
 * panel is built with beanBuildable true, the target is rebuilt after each commit. rollback puts
 * both the field and the target back to the recorded value.
 */
package com.softsynth.jmsl.util;

import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVTextField;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.view.Alert;
import com.softsynth.jmsl.view.PVLabelAdapter;
import com.softsynth.jmsl.view.PVPanelAdapter;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ====================================
class BeanPropertyPanel extends PVPanelAdapter implements ActionListener
{
	/**
	 * Reads and writes the named property of target as strings; every method goes through it.
	 */
	AccMutHolder holder;
	PVTextField textField;
	Object target;
	boolean buildAfterSet;
	/**
	 * Captured once in the constructor and never updated by setValue, so rollback always returns
	 * to the value the panel was opened with.
	 */
	String originalValue;
	private static final String[] strings;

	public BeanPropertyPanel(AccMutHolder nextHolder, Object target, boolean beanBuildable)
		throws java.lang.IllegalAccessException, java.lang.reflect.InvocationTargetException
	{
		super();
		this.target = target;
		holder = nextHolder;
		buildAfterSet = beanBuildable;
		setLayout (new GridLayout (1,2));
		PVLabel label = new PVLabelAdapter(holder.getProperty());
		label.setFont(BeanEditor.buttonFont);
		add(label.getComponent());
		// Read before the field is created so the field starts with exactly this text and rollback
		// can restore it later.
		originalValue = holder.getCurrentValueAsString(target);
		textField = JMSL.getViewFactory().createTextField(originalValue);
		add(textField.getComponent());
		textField.setFont(BeanEditor.buttonFont);
		// Registering the panel itself means Enter in the field runs actionPerformed, which
		// commits the text.
		textField.addActionListener(this);
	}

// ----------------------------
	public void setValue() throws java.lang.Exception
	{
		try {
			// The raw field text is handed over unparsed; converting it to the property's type is
			// the holder's job, and its failures propagate.
			holder.setCurrentValueFromString(target, textField.getText());
			// The rebuild only happens after a successful set; if buildAfterSet is true and target
			// does not implement AttributeBuildable, the cast throws ClassCastException, which is
			// not caught here.
			if(buildAfterSet)((AttributeBuildable)target).buildFromAttributes();
		} catch (java.lang.IllegalAccessException e)
		{
			System.out.println(strings[3] + e);
			// Rethrown after printing so the caller, such as actionPerformed, can still react to
			// the failure.
			throw e;
		} catch (java.lang.reflect.InvocationTargetException f)
		{
			System.out.println(strings[0] + f);
			throw f;
		}
	}
// ----------------------------
	public void setValue(String newValue) throws java.lang.Exception
	{
		// The field is updated first because setValue reads its input from the field, which keeps
		// the field and the target showing the same value.
		textField.setText(newValue);
		setValue();
	}
// ----------------------------
	public void rollback()
	{
		try {
			// The field is reset before the target; if setting the target fails, the field shows
			// the original while the target may keep the edited value, and no rebuild is done
			// either way.
			textField.setText(originalValue);
			holder.setCurrentValueFromString(target, originalValue);
		} catch (java.lang.IllegalAccessException e)
		{
			System.err.println(strings[2] + e);
		} catch (java.lang.reflect.InvocationTargetException f)
		{
			System.err.println(strings[1] + f);
		}
	}
// ----------------------------
	public String getProperty()
	{
		return holder.getProperty();
	}
// ----------------------------
	public void actionPerformed (ActionEvent e)
	{
		try {
			setValue();
		} catch (Exception x)
		{
			// Any exception from setValue, including a failed cast, ends in an alert instead of
			// escaping into the AWT event thread.
			new Alert().alert (strings[4], x.toString());
		}
	}

	// unmasks one chunk; every character is xored with the seed and a key cycling over 7 values
	private static String decode(String chunk, int seed)
	{
		char[] data = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 72; break;
				case 1: mask = 65; break;
				case 2: mask = 59; break;
				case 3: mask = 89; break;
				case 4: mask = 102; break;
				case 5: mask = 24; break;
				default: mask = 68; break;
			}
			data[i] = (char) (data[i] ^ (seed ^ mask));
			i++;
		} while (i < data.length);
		return new String(data).intern();
	}

	// the packed text holds chunks; each chunk after the first is preceded by a char giving its length
	private static int unpack(String packed, int length, int seed, String[] into, int index)
	{
		int off = -1;
		if (packed.length() == 0) return index;
		while (true)
		{
			off++;
			into[index++] = decode(packed.substring(off, off + length), seed);
			off += length;
			if (off >= packed.length()) return index;
			length = packed.charAt(off);
		}
	}

	static {
		String[] strs = new String[5];
		int idx = unpack("", 18, 71, strs, 0);
		unpack("", 18, 21, strs, idx);
		strings=strs;
	};
}
