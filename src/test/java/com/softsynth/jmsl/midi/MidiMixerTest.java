/*
 * Builds a JMSLMixerContainer over two MidiInstruments that name MidiMixer as their mixer class,
 * then checks the controller messages the loopback port receives. Messages are sent when faders
 * are added and when their scrollbars are clicked. setUp points io.outputDevice and JMSL.midi at
 * the port and registers a monitor that queues each message as hex. tearDown undoes both, because
 * JMSL.midi is static and io is shared. Mouse presses are dispatched straight to the scrollbar
 * canvases found in the pan/amp panel.
 */
package com.softsynth.jmsl.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvolix.portview.swing.PVScrollbarCanvasSwing;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A mixer container over MIDI instruments: one fader each; moving a fader's pan or amp sends
 * pan (10) and volume (7) controllers on that instrument's channel, through MidiIO_JavaSound
 * to the loopback port put in place as openDevices would.
 */
public class MidiMixerTest
{
	MidiIO_JavaSound io;
	MidiDevice port;
	Transmitter monitor;
	LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception
	{
		JMSL.setViewFactory(new ViewFactorySwing());
		io = MidiIO_JavaSound.instance();
		port = MidiIOTest.loopback();
		port.open();
		io.outputDevice = port;
		monitor = port.getTransmitter();
		monitor.setReceiver(new Receiver()
		{
			public void send(MidiMessage m, long t) { sent.add(MidiIOTest.hex(m.getMessage())); }
			public void close() { }
		});
		// The mixer's controller messages are expected at the port, so JMSL.midi is set to io for
		// the length of the test.
		JMSL.midi = io;
	}

	@After
	public void tearDown()
	{
		monitor.close();
		io.outputDevice = null;
		JMSL.midi = null;
	}

	/**
	 * Waits up to three seconds for each message and returns early on a timeout, so a missing
	 * message shortens the list instead of blocking.
	 */
	List<String> take(int n) throws InterruptedException
	{
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < n; i++)
		{
			String s = sent.poll(3, TimeUnit.SECONDS);
			if (s == null) break;
			list.add(s);
		}
		return list;
	}

	/**
	 * Recursion stops at a scrollbar canvas, so only the canvases themselves are collected, in
	 * component order: pan then amp for each fader.
	 */
	static void find(Container c, List<Component> scrollbars)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof PVScrollbarCanvasSwing) scrollbars.add(child);
			else if (child instanceof Container) find((Container) child, scrollbars);
		}
	}

	static void clickRightArrow(Component c)
	{
		// A single press at x 98, y 5, which the test uses as the right arrow. The assertions show
		// that each press raises the value by 0.01.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, 98, 5, 1, false));
	}

	@Test
	public void fadersSendPanAndVolumeOnTheInstrumentsChannel() throws Exception
	{
		JMSLMixerContainer mixer = new JMSLMixerContainer();
		mixer.start();
		// Channels 2 and 5 appear as controller statuses B1 and B4.
		MidiInstrument[] ins = { new MidiInstrument(2), new MidiInstrument(5) };
		for (MidiInstrument mi : ins) mi.setMixerClassName(MidiMixer.class.getName());
		// Amp 0.5 gives 0.5 * 127 = 63.5, truncated to 63 (0x3F) for volume. Pan 0.0 gives 0.
		// Volume goes out before pan.
		mixer.addInstrument(ins[0], 0.0, 0.5); // first fader of a started mixer: it starts
		assertEquals(Arrays.asList("B1073F", "B10A00"), take(2));
		// Pan and amp of 1.0 both give 127, which is 0x7F.
		mixer.addInstrument(ins[1], 1.0, 1.0);
		assertEquals(Arrays.asList("B4077F", "B40A7F"), take(2));
		InstrumentAdapter unmixed = new InstrumentAdapter();
		unmixed.setMixerClassName(null);
		mixer.addInstrument(unmixed); // names no mixer: gets no fader

		List<Component> scrollbars = new ArrayList<Component>();
		find((Container) mixer.getPanAmpControlPanel(), scrollbars);
		assertEquals(4, scrollbars.size()); // pan and amp for each fader
		clickRightArrow(scrollbars.get(1)); // amp of the first fader, 0.5 -> 0.51
		// Amp 0.51 gives 64.77, truncated to 64 (0x40). Pan is resent unchanged.
		assertEquals(Arrays.asList("B10740", "B10A00"), take(2));
		clickRightArrow(scrollbars.get(0)); // pan of the first fader, 0.0 -> 0.01
		// Pan 0.01 gives 1.27, truncated to 1. Volume is resent at 0x40.
		assertEquals(Arrays.asList("B10740", "B10A01"), take(2));
		// Each click sent exactly one pair of controllers, and nothing more arrives.
		assertNull(sent.poll(200, TimeUnit.MILLISECONDS));
	}
}
