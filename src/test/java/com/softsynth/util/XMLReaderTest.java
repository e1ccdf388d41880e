/*
 * Checks that XML written with XMLString can be read back through XMLReader, that malformed input
 * is refused, and that XMLPrinter indents nested elements. The first test builds a document from
 * three XMLString pieces and parses it into a Recorder listener. It then checks the order of
 * events, the decoded entities and the attribute helpers. The second test parses four malformed
 * inputs and requires each to fail with StreamCorruptedException or EOFException. The third writes
 * a small file, captures System.out while XMLPrinter.main prints it, and checks that each nested
 * level is indented deeper than its parent.
 */
package com.softsynth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import com.softsynth.jmsl.util.XMLString;

/** XML written with XMLString is read back by XMLReader; XMLPrinter prints a file indented. */
public class XMLReaderTest
{
	/** Records what the reader reports. */
	static class Recorder implements XMLListener
	{
		List<String> events = new ArrayList<String>();
		/**
		 * Keeps only the first element's attribute table (the outer bean), so the later pair
		 * element cannot overwrite it.
		 */
		Hashtable attributes;

		public void beginElement(String name, Hashtable atts, boolean isEmptyTag)
		{
			events.add("begin " + name + (isEmptyTag ? " empty" : ""));
			if (attributes == null)
				attributes = atts;
		}

		public void foundContent(String content)
		{
			// Content is trimmed, so the newlines around the text do not appear in the recorded
			// event.
			events.add("content " + content.trim());
		}

		public void endElement(String name)
		{
			events.add("end " + name);
		}
	}

	@Test
	public void readsBackWhatXMLStringWrites() throws Exception
	{
		XMLString start = new XMLString();
		start.startElement("bean", false);
		start.addAttribute("IntVal", "101");
		start.addAttribute("Text", "a \"quoted\" <b>");
		start.endElement(null, true);
		XMLString child = new XMLString();
		child.startElement("pair", false);
		child.addAttribute("amp", "0.5");
		child.endElement(null, false);
		XMLString end = new XMLString();
		end.endElement("bean", true);
		String xml = start + "\n" + child + "\nfish &amp; chips &lt;3\n" + end + "\n";
		assertEquals("<pair amp=\"0.5\"/>", child.toString());

		XMLReader reader = new XMLReader(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		Recorder recorder = new Recorder();
		reader.setXMLListener(recorder);
		reader.parse();
		// The pair empty tag gives one begin event flagged empty and no end event. There is only
		// one content event, so whitespace-only text between tags must not be reported. The
		// entities come back decoded to & and <.
		assertEquals("[begin bean, begin pair empty, content fish & chips <3, end bean]", recorder.events.toString());
		// The string "101" is parsed to an int. A key that is absent returns the given default, as
		// 7.5 shows below.
		assertEquals(101, XMLReader.getAttribute(recorder.attributes, "IntVal", 0));
		// The quotes and angle brackets must come back exactly as they were given to addAttribute.
		assertEquals("a \"quoted\" <b>", recorder.attributes.get("Text"));
		assertEquals(7.5, XMLReader.getAttribute(recorder.attributes, "missing", 7.5), 0.0);
		// stod must ignore the surrounding spaces: " 0.5 " gives 0.5.
		assertEquals(0.5, XMLString.stod(" 0.5 "), 0.0);
	}

	@Test
	public void malformedInputIsRefused() throws Exception
	{
		// In order: an unquoted value, text before the root, a missing '=', and an element never
		// closed.
		String[] bad = { "<a x=1/>", "text<a/>", "<a x \"1\"/>", "<a>" };
		for (String xml : bad)
		{
			XMLReader reader = new XMLReader(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			reader.setXMLListener(new Recorder());
			try
			{
				reader.parse();
				fail(xml);
			}
			catch (IOException e)
			{
				// Only these two IOException types pass; the message names the input and the
				// exception.
				assertTrue(xml + " " + e, e instanceof StreamCorruptedException || e instanceof EOFException);
			}
		}
	}

	@Test
	public void printerIndentsNestedElements() throws Exception
	{
		File file = File.createTempFile("printer", ".xml");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("<?xml version=\"1.0\"?>\n<score tempo=\"60\">\n<part><note>C &amp; E</note></part>\n</score>\n");
		// The writer is closed before the printer reads the file, so all the text is on disk.
		w.close();
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush puts each printed line into bytes at once, and the finally block restores
		// System.out even if the printer throws.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			XMLPrinter.main(new String[] { file.getPath() });
		}
		finally
		{
			System.setOut(old);
		}
		String[] lines = bytes.toString().split("\n");
		// Each index stays -1 until a line with exactly that trimmed text is found.
		int score = -1, part = -1, note = -1, text = -1;
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].trim().equals("score")) score = i;
			if (lines[i].trim().equals("part")) part = i;
			if (lines[i].trim().equals("note")) note = i;
			if (lines[i].trim().equals("C & E")) text = i;
		}
		// score must be on the very first line, so nothing may be printed for the xml declaration.
		assertTrue(bytes.toString(), score == 0 && part > score && note > part && text > note);
		assertTrue(lines[1].contains("tempo") && lines[1].contains("60"));
		assertTrue(indent(lines[part]) > indent(lines[score]));
		assertTrue(indent(lines[note]) > indent(lines[part]));
		assertTrue(indent(lines[text]) > indent(lines[note]));
	}

	static int indent(String line)
	{
		// Counts leading whitespace characters, a tab counting as one: "    part" gives 4.
		return line.length() - line.replaceAll("^\\s+", "").length();
	}
}
