package com.softsynth.jmsl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.junit.Test;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.max.MaxInstrument;

/** MaxInstrument writes its extra dimensions as tags of its own and leaves other tags to the reader. */
public class HandleSpecialXMLTagTest
{
	@Test
	public void maxInstrumentWritesItsDimensionTags() throws Exception
	{
		HandleSpecialXMLTag ins = new MaxInstrument();
		DimensionNameSpace dns = ((MaxInstrument) ins).getDimensionNameSpace();
		dns.setDimensionName(5, "brightness");
		dns.setLimits(5, 1.5, 10.0);
		dns.setDefault(5, 2.5);
		StringWriter text = new StringWriter();
		ins.writeSpecialXMLTags(new PrintWriter(text, true));
		String[] lines = text.toString().trim().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[1], lines[1].contains("5") && lines[1].contains("2.5") && lines[1].contains("1.5")
				&& lines[1].contains("10.0") && lines[1].contains("brightness"));
		assertFalse(ins.handleSpecialTag("foreign", new Hashtable()));

		// nothing is written for a missing object
		StringWriter none = new StringWriter();
		new SimpleXMLSaver(null, "bean").writeXML(new PrintWriter(none, true));
		assertEquals("", none.toString());
	}
}
