/*
 * Builds BeanPropertyPanel rows over a Buildable bean, one for the int property Count and one for
 * the double property Amplitude. The test checks that setValue parses text into the bean, that
 * unparsable text throws and leaves the bean as it was, and that rollback restores the starting
 * values. The rows are shown in a real Frame, which is disposed in finally.
 */
package com.softsynth.jmsl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Frame;

import org.junit.Test;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;

/** A BeanEditor row edits one bean property through its accessor/mutator pair, in a Swing window. */
public class BeanPropertyPanelTest
{
	/** A bean that counts its rebuilds. */
	public static class Buildable extends SampleBean implements AttributeBuildable
	{
		/**
		 * Incremented on every buildFromAttributes call, so the test can count how many rebuilds
		 * the panels trigger.
		 */
		int builds;

		public void buildFromAttributes()
		{
			builds++;
		}
	}

	/**
	 * Pairs get<property> with set<property>(type). getMethod throws if the bean lacks either
	 * method, which fails the test.
	 */
	static AccMutHolder holder(String property, Class type) throws Exception
	{
		return new AccMutHolder(Buildable.class, Buildable.class.getMethod("get" + property),
				Buildable.class.getMethod("set" + property, type));
	}

	@Test
	public void rowsEditTheBean() throws Exception
	{
		JMSL.setViewFactory(new ViewFactorySwing());
		Buildable bean = new Buildable();
		// The third argument is true for the Count row and false for the Amplitude row. After both
		// values are set, only one rebuild is counted.
		BeanPropertyPanel count = new BeanPropertyPanel(holder("Count", int.class), bean, true);
		BeanPropertyPanel amp = new BeanPropertyPanel(holder("Amplitude", double.class), bean, false);
		Frame window = new Frame();
		window.setLayout(new java.awt.GridLayout(0, 1));
		window.add(count.getComponent());
		window.add(amp.getComponent());
		window.pack();
		window.setVisible(true);
		try
		{
			assertEquals("Count", count.getProperty());
			count.setValue("7");
			// The leading space is accepted, and the text still parses to 0.25.
			amp.setValue(" 0.25");
			assertEquals(7, bean.getCount());
			assertEquals(0.25, bean.getAmplitude(), 0.0);
			assertEquals(1, bean.builds);
			try
			{
				count.setValue("seven");
				fail("not a number");
			}
			catch (NumberFormatException e)
			{
				assertEquals(7, bean.getCount());
			}
			// Each row returns the bean to the value it had when the panel was created: count 1
			// and amplitude 0.5.
			count.rollback();
			amp.rollback();
			assertEquals(1, bean.getCount());
			assertEquals(0.5, bean.getAmplitude(), 0.0);
		}
		finally
		{
			window.dispose();
		}
	}
}
